package in.valririx.repositories;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Each received item goes with the held Function1 to functionLambda2; nothing is returned.
 */
public final class SignalRSymbolFunction2Consumer implements Consumer {
    public final Function1 function;

    public SignalRSymbolFunction2Consumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        SignalRDataRepo$connectHubForParticularSymbol$1$1.functionLambda2(this.function, obj);
    }
}
