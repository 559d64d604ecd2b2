/*
 * Stateless observer that passes each emitted Boolean flag to the shared BankNiftyValueLogger
 * instance.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

public final class SplashFlagObserver implements Observer<Boolean> {
    @Override
    public void onChanged(Boolean flag) {
        BankNiftyValueLogger.INSTANCE.invoke(flag);
    }
}
