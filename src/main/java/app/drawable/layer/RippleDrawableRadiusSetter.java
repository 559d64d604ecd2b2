package app.drawable.layer;

import android.graphics.drawable.RippleDrawable;

public abstract class RippleDrawableRadiusSetter {
    /**
     * Radius is in pixels. RippleDrawable.RADIUS_AUTO (-1) lets the ripple size itself from its
     * bounds.
     */
    public static void setRippleRadius(RippleDrawable rippleDrawable, int radius) {
        rippleDrawable.setRadius(radius);
    }
}
