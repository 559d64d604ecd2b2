package `in`.valririx.dialogs

// Forwards the picked date to the given callback.
internal class SpinnerDateCallback(private val callback: (String) -> Unit) :  Function1<String, Unit> {
    /**
     * Passes the string straight through, with no date parsing or checking here.
     */
    public override operator fun invoke(it: String) {
        callback.invoke(it)
    }
}
