package in.valririx.utils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Rx consumer that hands every received item, unchanged, to translateValue together with the
 * stored validator function.
 */
public final class TextChangeValidationConsumerA implements Consumer {
    public final Function1 validator;

    public TextChangeValidationConsumerA(Function1 function1) {
        this.validator = function1;
    }

    @Override
    public final void accept(Object t) {
        MyTextChangeValidationUtils.translateValue(this.validator, t);
    }
}
