package in.valririx.activities;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Wraps a Kotlin Function1 so it can serve as an RxJava Consumer; each value goes to the
 * function.
 */
public final class WatchListConnectConsumer implements Consumer {
   public final Function1 function;

   public WatchListConnectConsumer(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object value) {
      this.function.invoke(value);
   }
}
