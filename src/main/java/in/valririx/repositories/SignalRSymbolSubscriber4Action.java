/*
 * RxJava Action bound to one SignalRDataRepo; each run passes only that repo to
 * SignalRDataRepo$connectHubForParticularSymbol$1$1.subscriberLambda4.
 */
package in.valririx.repositories;

import io.reactivex.functions.Action;

public final class SignalRSymbolSubscriber4Action implements Action {
    public final SignalRDataRepo repo;

    public SignalRSymbolSubscriber4Action(SignalRDataRepo signalRDataRepo) {
        this.repo = signalRDataRepo;
    }

    @Override
    public final void run() {
        SignalRDataRepo$connectHubForParticularSymbol$1$1.subscriberLambda4(this.repo);
    }
}
