package in.valririx.fragments;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/**
 * Stateless bridge that passes Dexter permission request errors unchanged to the IPO detail
 * fragment's handler.
 */
public final class DexterPermissionErrorListener implements PermissionRequestErrorListener {
    @Override
    public final void onError(final DexterError e) {
        IpoDetailFragment.onPermissionRequestError(e);
    }
}
