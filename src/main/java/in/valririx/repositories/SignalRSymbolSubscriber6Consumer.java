package in.valririx.repositories;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Each received item goes with the held Function1 to subscriberLambda6; nothing is returned to the
 * caller.
 */
public final class SignalRSymbolSubscriber6Consumer implements Consumer {
    public final Function1 function;

    public SignalRSymbolSubscriber6Consumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        SignalRDataRepo$connectHubForParticularSymbol$1$1.subscriberLambda6(this.function, obj);
    }
}
