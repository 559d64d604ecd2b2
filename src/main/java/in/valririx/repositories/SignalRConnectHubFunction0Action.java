/*
 * RxJava Action bound to one SignalRDataRepo; each run passes only that repo to
 * SignalRDataRepo$connectHub$1$1.functionLambda0.
 */
package in.valririx.repositories;

import io.reactivex.functions.Action;

public final class SignalRConnectHubFunction0Action implements Action {
    public final SignalRDataRepo repo;

    public SignalRConnectHubFunction0Action(SignalRDataRepo signalRDataRepo) {
        this.repo = signalRDataRepo;
    }

    @Override
    public final void run() {
        SignalRDataRepo$connectHub$1$1.functionLambda0(this.repo);
    }
}
