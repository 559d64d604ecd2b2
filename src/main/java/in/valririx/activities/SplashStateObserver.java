/*
 * Stateless observer that hands every emitted Boolean to NiftyValueLogger's single instance.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

public final class SplashStateObserver implements Observer<Boolean> {
    @Override
    public void onChanged(Boolean flag) {
        NiftyValueLogger.INSTANCE.invoke(flag);
    }
}
