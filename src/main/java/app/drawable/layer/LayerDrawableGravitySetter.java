package app.drawable.layer;

import android.graphics.drawable.LayerDrawable;

public abstract class LayerDrawableGravitySetter {
    /**
     * gravity takes android.view.Gravity flags that place the layer at index.
     */
    public static void setLayerGravity(LayerDrawable layerDrawable, int index, int gravity) {
        layerDrawable.setLayerGravity(index, gravity);
    }
}
