/*
 * Wraps participant rows; isItemVisible has no SerializedName, so Gson matches it by its field
 * name.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class ArrayOfParticipant(
    @SerializedName("data")
    var data: List<ArrayOfParticipantData>,
    var isItemVisible: Boolean
)
