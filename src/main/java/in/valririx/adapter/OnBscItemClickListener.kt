package `in`.valririx.adapter

import `in`.valririx.dialogs.BseSettingsModel

/**
 * Wraps a lambda, so a BseSettingsModel selection can be handed to it as a listener object.
 */
class OnBscItemClickListener(private val clickListener: (BseSettingsModel) -> Unit) {
    fun onItemSelected(selectedItem: BseSettingsModel) = clickListener(selectedItem)
}
