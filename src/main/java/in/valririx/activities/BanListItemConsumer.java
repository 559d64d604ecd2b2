package in.valririx.activities;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class BanListItemConsumer implements Consumer {
    public final Function1 handler;
    public BanListItemConsumer(Function1 f){this.handler=f;}
    /**
     * Counterpart of BanListConsumer: hands each item to the stored function.
     */
    @Override public void accept(Object obj){handler.invoke(obj);}
}
