package in.valririx.activities;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * Runnable holding the activity and a loaded GlideDrawable; both go to showImage when run.
 */
public final class SplashGlideRunnable implements Runnable {
    public final SplashActivity activity;
    public final GlideDrawable drawable;
    public SplashGlideRunnable(SplashActivity activity, GlideDrawable drawable) {
        this.activity = activity; this.drawable = drawable;
    }
    @Override public void run() { activity.showImage(drawable); }
}
