/*
 * SignalR Action3 handler bound to one SignalRDataRepo; it forwards the repo and all three
 * arguments to SignalRDataRepo$connectHub$1$1.subscriberLambda5.
 */
package in.valririx.repositories;

import com.microsoft.signalr.Action3;

public final class SignalRConnectHubInvoker implements Action3 {
    public final SignalRDataRepo repo;

    public SignalRConnectHubInvoker(SignalRDataRepo signalRDataRepo) {
        this.repo = signalRDataRepo;
    }

    @Override
    public final void invoke(Object obj, Object obj2, Object obj3) {
        // A first or second argument that is neither null nor a String throws ClassCastException
        // here; the third passes uncast.
        SignalRDataRepo$connectHub$1$1.subscriberLambda5(this.repo, (String) obj, (String) obj2, obj3);
    }
}
