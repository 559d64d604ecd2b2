/*
 * Applies live socket ticks in place to the activity's option-chain list and redraws only the rows
 * that changed and are on screen. Each tick is matched to a row by strike price. CE ticks fill the
 * call columns and PE ticks fill the put columns, and change in OI is derived from the row's
 * previous end-of-day OI. Redraws are posted to the UI thread and are skipped while the list is
 * scrolling or the activity is finishing.
 */
package `in`.valririx.activities

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.model.SocketResponseForOpTab

class OptionChainSocketUpdateHandler(private val activity: OptionChainActivity) : (Array<SocketResponseForOpTab>) -> Unit {
    override fun invoke(updateData: Array<SocketResponseForOpTab>) {
        updateOptionChain(updateData)
    }

    private fun updateOptionChain(updateData: Array<SocketResponseForOpTab>) {
        for (newDataModel in updateData) {
            try {
                // find returns the first row with that strike, so when strikes repeat only that
                // first row is updated; ticks for strikes not in the list are ignored.
                val selectedModel = activity.optionChainList.find { it.strikePrice == newDataModel.strikePrice }
                if (selectedModel !== null) {
                    val modelIndex = activity.optionChainList.indexOf(selectedModel)
                    // A tick whose type is neither CE nor PE changes no fields but can still
                    // trigger a redraw below.
                    if (newDataModel.instrumentType == "CE") {
                        // An empty volume or OI string counts as zero, and any other value goes
                        // through parseRoundedLong.
                        activity.optionChainList[modelIndex].callsVolume = if (newDataModel.volume == "") 0 else activity.parseRoundedLong(newDataModel.volume)
                        activity.optionChainList[modelIndex].callsOi = if (newDataModel.oi == "") 0 else activity.parseRoundedLong(newDataModel.oi)
                        activity.optionChainList[modelIndex].callsLtp = if (newDataModel.lastPrice == "") 0.0 else newDataModel.lastPrice.toDouble()
                        // Change in OI is the current OI minus the previous end-of-day OI: for
                        // example, 12000 now against 9000 gives 3000. It relies on callsOi having
                        // been set on the line above.
                        activity.optionChainList[modelIndex].callsChangeOi = activity.optionChainList[modelIndex].callsOi - activity.optionChainList[modelIndex].previousEodCallsOi
                        // A non-numeric change throws, and the catch logs it; the fields set above
                        // keep their new values.
                        activity.optionChainList[modelIndex].callsLtpPer = newDataModel.change.toDouble()
                    } else if (newDataModel.instrumentType == "PE") {
                        activity.optionChainList[modelIndex].putsVolume = if (newDataModel.volume == "") 0 else activity.parseRoundedLong(newDataModel.volume)
                        activity.optionChainList[modelIndex].putsOi = if (newDataModel.oi == "") 0 else activity.parseRoundedLong(newDataModel.oi)
                        activity.optionChainList[modelIndex].putsLtp = if (newDataModel.lastPrice == "") 0.0 else newDataModel.lastPrice.toDouble()
                        activity.optionChainList[modelIndex].putsChangeOi = activity.optionChainList[modelIndex].putsOi - activity.optionChainList[modelIndex].previousEodPutsOi
                        activity.optionChainList[modelIndex].putsLtpPer = newDataModel.change.toDouble()
                    }
                    // While the recycler is dragging or settling, no redraw happens, so the row
                    // shows its new values only on a later tick or rebind.
                    if (activity.adapter != null && activity.binding.optionChainRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (activity.isFinishing == false) {
                            // When nothing is laid out, both positions are -1, so the range check
                            // fails for every real row.
                            val first = activity.layoutManager.findFirstVisibleItemPosition()
                            val last = activity.layoutManager.findLastVisibleItemPosition()
                            Log.i("fistAndLast", "$first,$last,$modelIndex")
                            // Only refresh the row while it is on screen
                            if (modelIndex in first..last) {
                                // notifyItemChanged has to run on the main thread; the index is
                                // captured now, before the posted block runs.
                                activity.runOnUiThread { refreshRow(activity, modelIndex) }
                            }
                        }
                    }

                }
            } catch (e: Exception) {
                // A failure on one tick is logged, and the loop carries on with the next tick.
                Log.i("issueOptionChain", e.toString())
            }

        }
    }

    /**
     * refreshRow forwards to notifyRowChanged, which asks the adapter to rebind just that position
     * instead of the whole list.
     */
    companion object {
        fun refreshRow(activity: OptionChainActivity, position: Int) {
            notifyRowChanged(activity, position)
        }

        private fun notifyRowChanged(activity: OptionChainActivity, position: Int) {
            activity.adapter.notifyItemChanged(position)
        }
    }
}
