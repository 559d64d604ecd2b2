package app.drawable.layer;

import android.graphics.drawable.LayerDrawable;

public abstract class LayerDrawableSizeSetter {
    /**
     * index picks the layer. Width and height are in pixels, and -1 keeps the intrinsic size.
     */
    public static void setLayerSize(LayerDrawable layerDrawable, int index, int width, int height) {
        layerDrawable.setLayerSize(index, width, height);
    }
}
