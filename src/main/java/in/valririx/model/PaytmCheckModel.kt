/*
 * Holds an integer result code alongside result data and message text.
 */
package `in`.valririx.model

data class PaytmCheckModel(val result: Int, val resultData: String, val resultMessage: String){

}
