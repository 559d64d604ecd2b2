/*
 * Runnable that captures a logo URL and a target image view, then passes both to Gpt's static SVG
 * download helper when run.
 */
package in.valririx.activities;

import android.widget.ImageView;

public final class GptImageLoadRunnable implements Runnable {
    public final String url;
    public final ImageView imageView;
    public GptImageLoadRunnable(String url, ImageView imageView) { this.url = url; this.imageView = imageView; }

    @Override public void run() { Gpt.downloadSvgLogo(url, imageView); }
}
