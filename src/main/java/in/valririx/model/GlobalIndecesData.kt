/*
 * Groups index quotes under one country name as a list of GlobalIndeces entries.
 */
package `in`.valririx.model

data class GlobalIndecesData(
    val country: String,

    val data: List<GlobalIndeces>
)
