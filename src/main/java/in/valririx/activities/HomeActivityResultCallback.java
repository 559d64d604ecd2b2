package in.valririx.activities;

import androidx.activity.result.ActivityResultCallback;

/**
 * Raw ActivityResultCallback that receives the result as Object and passes it to the static
 * HomeActivity.handleActivityResult.
 */
public final class HomeActivityResultCallback implements ActivityResultCallback {
    public final HomeActivity activity;

    public HomeActivityResultCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Cast to Boolean here; a null result passes through, while any other type would throw
        // ClassCastException.
        HomeActivity.handleActivityResult(this.activity, (Boolean) obj);
    }
}
