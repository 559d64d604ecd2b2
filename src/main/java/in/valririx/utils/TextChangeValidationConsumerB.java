package in.valririx.utils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Rx consumer that hands every received object, unchanged, to translateError together with the
 * stored validator function.
 */
public final class TextChangeValidationConsumerB implements Consumer {
    public final Function1 validator;

    public TextChangeValidationConsumerB(Function1 function1) {
        this.validator = function1;
    }

    @Override
    public final void accept(Object th) {
        MyTextChangeValidationUtils.translateError(this.validator, th);
    }
}
