/*
 * Handles the user picking an underlying symbol. It clears the chosen expiry and stores a
 * sanitized copy of the name as the symbol, while the status text shows the name unsanitized. It
 * shows the main progress bar and asks the view model for app settings and for that name's expiry
 * dates. The socket connections start only once an expiry is chosen, in
 * OptionChainWatchlistSymbolListener, which reads the symbol stored here.
 */
package `in`.valririx.activities

import android.view.View

class OptionChainSymbolSelectListener(private val activity: OptionChainActivity) : (String) -> Unit {
    override fun invoke(mainName: String) {
        applySymbol(mainName)
    }

    private fun applySymbol(mainName: String) {
        // The expiry is reset to an empty string so the previous symbol's expiry is not reused
        // with the new one.
        activity.selectedExpiry = ""
        activity.symbol = activity.sanitizeInput(mainName)
        activity.binding.textStatusB.text = mainName
        activity.binding.progressMain.visibility = View.VISIBLE
        // The arrow is hidden for the four index symbols and shown for every other symbol; the
        // check uses the sanitized symbol, not the raw name.
        activity.binding.arrowCall.visibility = if (activity.symbol == "NIFTY" || activity.symbol == "BANKNIFTY" || activity.symbol == "FINNIFTY" || activity.symbol == "MIDCPNIFTY") View.GONE else View.VISIBLE
        activity.viewModel.getAppSettingsNew(activity.userModel.token)
        // Expiry dates are requested with the raw name, unlike the stored symbol, which is
        // sanitized.
        activity.viewModel.getExpDates(mainName, activity, activity.userModel.token)
        when (activity.symbol) {
            "NIFTY", "BANKNIFTY", "FINNIFTY", "MIDCPNIFTY" -> {
            }

            else -> {

            }
        }
    }
}
