/*
 * Pairs a fixed title with a selection flag that can change after creation.
 */
package `in`.valririx.dialogs

data class BseSettingsModel(
    val title: String,
    var isSelected: Boolean
)
