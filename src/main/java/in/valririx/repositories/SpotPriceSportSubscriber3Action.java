/*
 * RxJava Action bound to one SpotPriceSignalRRepo; each run passes only that repo to
 * SpotPriceSignalRRepo$connectHubForSport$1$1.subscriberLambda3.
 */
package in.valririx.repositories;

import io.reactivex.functions.Action;

public final class SpotPriceSportSubscriber3Action implements Action {
    public final SpotPriceSignalRRepo repo;

    public SpotPriceSportSubscriber3Action(SpotPriceSignalRRepo spotPriceSignalRRepo) {
        this.repo = spotPriceSignalRRepo;
    }

    @Override
    public final void run() {
        SpotPriceSignalRRepo$connectHubForSport$1$1.subscriberLambda3(this.repo);
    }
}
