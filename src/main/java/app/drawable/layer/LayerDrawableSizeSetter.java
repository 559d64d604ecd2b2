package app.drawable.layer;

import android.graphics.drawable.LayerDrawable;

public abstract class LayerDrawableSizeSetter {
    /**
     * i is the layer index. Width and height are in pixels, and -1 keeps the intrinsic size.
     */
    public static void setLayerSize(LayerDrawable layerDrawable, int i, int i2, int i3) {
        layerDrawable.setLayerSize(i, i2, i3);
    }
}
