/*
 * Adapts a JSON callback so each delivered object is passed to fragment.applyClosePrice together
 * with the fixed close price.
 */
package `in`.valririx.fragments

import org.json.JSONObject

internal class ApplyClosePriceCallback(
    private val fragment: BasicAlertFragment,
    private val closePrice: String,
) : (JSONObject) -> Unit {

    override fun invoke(data: JSONObject) {
        fragment.applyClosePrice(data, closePrice)
    }
}
