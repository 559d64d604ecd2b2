// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), written from the app's
// calls: scales items by their distance from the centre, from the largest scale at the centre
// to the smallest one item-width away.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {
    private float mMaxScale = 1f;
    private float mMinScale = 0.8f;

    /** position: the item's distance from the centre in item widths (0 at the centre). */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = mMinScale + (mMaxScale - mMinScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer mTransformer = new ScaleTransformer();

        /** The scale of the centred item. */
        public Builder setMaxScale(float maxScale) { mTransformer.mMaxScale = maxScale; return this; }
        /** The scale of items one width or more away. */
        public Builder setMinScale(float minScale) { mTransformer.mMinScale = minScale; return this; }
        public ScaleTransformer build() { return mTransformer; }
    }
}
