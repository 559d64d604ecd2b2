package in.valririx.dialogs;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class EditWatchListSecondConsumer implements Consumer {
    public final Function1 function;

    public EditWatchListSecondConsumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        // The emitted value is passed as Object. Any type check happens in the function, not here.
        this.function.invoke(obj);
    }
}
