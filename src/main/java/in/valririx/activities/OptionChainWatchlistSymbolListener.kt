/*
 * Handles choosing an expiry, which this listener receives under the name watchListName. It stores
 * and shows the expiry, requests app settings, and connects the table socket for the current
 * symbol and expiry. It then subscribes the watchlist socket under the symbol's index name. It
 * relies on symbol having been set beforehand by the symbol listener.
 */
package `in`.valririx.activities

import android.view.View

class OptionChainWatchlistSymbolListener(private val activity: OptionChainActivity) : (String) -> Unit {
    override fun invoke(watchListName: String) {
        applyWatchlistSymbol(watchListName)
    }

    private fun applyWatchlistSymbol(watchListName: String) {
        activity.selectedExpiry = watchListName
        activity.binding.textStatusA.text = watchListName
        activity.binding.progressMain.visibility = View.VISIBLE
        activity.viewModel.getAppSettingsNew(activity.userModel.token)
        // This has to follow the assignment of selectedExpiry above, because the connect call is
        // passed that value.
        activity.webSocketForTable.connect(activity.symbol, activity.selectedExpiry)
        // Three index symbols map to their spot index names, for example BANKNIFTY subscribes as
        // NIFTY BANK. MIDCPNIFTY and all other symbols are sent unchanged.
        val subscribeKey = when (activity.symbol) {
            "NIFTY" -> "NIFTY 50"
            "BANKNIFTY" -> "NIFTY BANK"
            "MIDCPNIFTY" -> "MIDCPNIFTY"
            "FINNIFTY" -> "NIFTY FIN SERVICE"
            else -> activity.symbol
        }
        activity.webSocket.connect(listOf(subscribeKey), "watchlist")
    }
}
