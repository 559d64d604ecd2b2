package `in`.valririx.dialogs

import `in`.valririx.model.SelectionModelDialog

// Maps a selection entry to its display text when building the symbol string.
internal object SymbolStringSelector :  Function1<SelectionModelDialog, CharSequence> {
    /**
     * Returns the entry's own str as-is, with no trimming or formatting.
     */
    override fun invoke(it: SelectionModelDialog): CharSequence {
        return it.str
    }
}
