/*
 * SignalR Action3 handler bound to one SignalRDataRepo; it forwards the repo and all three
 * arguments to SignalRDataRepo$connectHubForParticularSymbol$1$1.subscriberLambda7.
 */
package in.valririx.repositories;

import com.microsoft.signalr.Action3;

public final class SignalRSymbolInvoker implements Action3 {
    public final SignalRDataRepo repo;

    public SignalRSymbolInvoker(SignalRDataRepo signalRDataRepo) {
        this.repo = signalRDataRepo;
    }

    @Override
    public final void invoke(Object obj, Object obj2, Object obj3) {
        // A first or second argument that is neither null nor a String throws ClassCastException
        // here; the third passes uncast.
        SignalRDataRepo$connectHubForParticularSymbol$1$1.subscriberLambda7(this.repo, (String) obj, (String) obj2, obj3);
    }
}
