package in.valririx.repositories;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Each received item goes with the held Function1 to functionLambda3; nothing is returned.
 */
public final class SignalRConnectHubFunction3Consumer implements Consumer {
    public final Function1 function;

    public SignalRConnectHubFunction3Consumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        SignalRDataRepo$connectHub$1$1.functionLambda3(this.function, obj);
    }
}
