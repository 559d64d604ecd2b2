package in.valririx.repositories;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Each received item goes to the held Function1; nothing is returned.
 */
public final class SignalRSymbolSubscriber6Consumer implements Consumer {
    public final Function1 function;

    public SignalRSymbolSubscriber6Consumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        this.function.invoke(obj);
    }
}
