package app.drawable.layer;

import android.graphics.drawable.LayerDrawable;

public abstract class LayerDrawableGravitySetter {
    /**
     * i is the layer index, and i2 takes android.view.Gravity flags that place that layer.
     */
    public static void setLayerGravity(LayerDrawable layerDrawable, int i, int i2) {
        layerDrawable.setLayerGravity(i, i2);
    }
}
