/*
 * Copies a chosen ResultDataFilter into the shared filterModel held in AdvScreenerFilterActivity's
 * companion. It stores the item's screenerGroupId as a string and its symbolName. Each call
 * overwrites both fields.
 */
package `in`.valririx.activities

import android.util.Log
import `in`.valririx.model.ResultDataFilter

internal object SelectedItemHandler : Function1<ResultDataFilter, Unit> {
    override fun invoke(selectedItem: ResultDataFilter) = applySelectedItem(selectedItem)

    private fun applySelectedItem(selectedItem: ResultDataFilter) {
        Log.i("SelectedItem", selectedItem.toString())

        AdvScreenerFilterActivity.Companion.filterModel.selectedGroupName = selectedItem.screenerGroupId.toString()
        AdvScreenerFilterActivity.Companion.filterModel.selectedGroupItemNames = selectedItem.symbolName
    }
}
