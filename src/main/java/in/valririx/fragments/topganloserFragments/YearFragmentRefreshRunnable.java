package in.valririx.fragments.topganloserFragments;

/**
 * Runnable that defers YearFragment.subscribeTitle for the one fragment fixed at
 * construction.
 */
public final class YearFragmentRefreshRunnable implements Runnable {
    public final YearFragment fragment;

    public YearFragmentRefreshRunnable(YearFragment yearFragment) {
        this.fragment = yearFragment;
    }

    @Override
    public final void run() {
        this.fragment.subscribeTitle();
    }
}
