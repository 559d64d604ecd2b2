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
        // The text is passed before the fragment, the reverse of the constructor-stored field
        // roles elsewhere.
        IpoDetailFragment.doInUi$lambda20$lambda19(this.text, this.fragment);
    }
}
