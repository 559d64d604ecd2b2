/*
 * Wraps a lambda so a holder can forward the tapped CandleSticksModel to the caller.
 */
package `in`.valririx.adapter

import `in`.valririx.fragments.CandleSticksModel

class CandleSticksClickListener(private val clickListener : (CandleSticksModel) -> Unit)
 {

    fun onItemClick(candleSticksItem: CandleSticksModel) = clickListener(candleSticksItem)


}
