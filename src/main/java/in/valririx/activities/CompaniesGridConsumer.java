package in.valririx.activities;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Wraps a Kotlin Function1 as an RxJava Consumer; every emitted value goes to the function.
 */
public final class CompaniesGridConsumer implements Consumer {
   public final Function1 function;

   public CompaniesGridConsumer(Function1 function) {
      this.function = function;
   }

   @Override
   public final void accept(Object value) {
      this.function.invoke(value);
   }
}
