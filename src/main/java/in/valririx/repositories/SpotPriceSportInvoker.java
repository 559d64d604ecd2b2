/*
 * SignalR Action3 handler bound to one SpotPriceSignalRRepo; it forwards the repo and all three
 * arguments to SpotPriceSignalRRepo$connectHubForSport$1$1.subscriberLambda4.
 */
package in.valririx.repositories;

import com.microsoft.signalr.Action3;

public final class SpotPriceSportInvoker implements Action3 {
    public final SpotPriceSignalRRepo repo;

    public SpotPriceSportInvoker(SpotPriceSignalRRepo spotPriceSignalRRepo) {
        this.repo = spotPriceSignalRRepo;
    }

    @Override
    public final void invoke(Object obj, Object obj2, Object obj3) {
        // A first or second argument that is neither null nor a String throws ClassCastException
        // here; the third passes uncast.
        SpotPriceSignalRRepo$connectHubForSport$1$1.subscriberLambda4(this.repo, (String) obj, (String) obj2, obj3);
    }
}
