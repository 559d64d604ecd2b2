/*
 * Holds a low and a high point plus an optional custom point; toString leaves custom out.
 */
package `in`.valririx.model

/*
* Models for Fibonacci Calculations
*
*
* */

data class FibInputModel(var low:Double=0.0, var high:Double=0.0, var custom:Double=0.0){

    override fun toString(): String {
        return "Point - Low: $low  High: $high"
    }

}
