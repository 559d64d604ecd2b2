/*
 * Defers a call to showDetails on the stored fragment. Each time run executes, it passes the text
 * fixed at construction.
 */
package in.valririx.fragments;

public final class IpoDetailStringRunnable implements Runnable {
    public final String text;
    public final IpoDetailFragment fragment;

    public IpoDetailStringRunnable(String str, IpoDetailFragment ipoDetailFragment) {
        this.text = str;
        this.fragment = ipoDetailFragment;
    }

    @Override
    public final void run() {
        this.fragment.showDetails(this.text);
    }
}
