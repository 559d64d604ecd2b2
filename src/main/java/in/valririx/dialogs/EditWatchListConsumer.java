package in.valririx.dialogs;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class EditWatchListConsumer implements Consumer {
    public final Function1 function;

    public EditWatchListConsumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        // As a raw Consumer, any emitted object is handed to the stored function untyped.
        this.function.invoke(obj);
    }
}
