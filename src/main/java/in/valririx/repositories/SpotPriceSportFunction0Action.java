/*
 * RxJava Action bound to one SpotPriceSignalRRepo; each run passes only that repo to
 * SpotPriceSignalRRepo$connectHubForSport$1$1.functionLambda0.
 */
package in.valririx.repositories;

import io.reactivex.functions.Action;

public final class SpotPriceSportFunction0Action implements Action {
    public final SpotPriceSignalRRepo repo;

    public SpotPriceSportFunction0Action(SpotPriceSignalRRepo spotPriceSignalRRepo) {
        this.repo = spotPriceSignalRRepo;
    }

    @Override
    public final void run() {
        SpotPriceSignalRRepo$connectHubForSport$1$1.functionLambda0(this.repo);
    }
}
