/*
 * Runnable that, when run, sets the held PictureDrawable on the held ImageView; views may only be
 * changed on the thread that owns them, so it must run there.
 */
package in.valririx.activities;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

public final class GptPictureRunnable implements Runnable {
    public final ImageView imageView;
    public final PictureDrawable drawable;

    public GptPictureRunnable(ImageView imageView, PictureDrawable drawable) {
        this.imageView = imageView;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        imageView.setImageDrawable(drawable);
    }
}
