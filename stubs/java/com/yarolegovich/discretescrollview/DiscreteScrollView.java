// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), written from the app's
// calls: a horizontal RecyclerView that settles with one item in the centre, scaling items
// through the app's ScaleTransformer; scrollToPosition jumps to an item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class DiscreteScrollView extends RecyclerView {
    private ScaleTransformer mTransformer;
    private boolean mSlideOnFling;
    private int mSlideOnFlingThreshold = 2100;

    public DiscreteScrollView(Context context) { this(context, null); }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) { applyTransform(); }
        });
    }

    public void setItemTransformer(ScaleTransformer transformer) { mTransformer = transformer; applyTransform(); }
    /** Whether a fast fling may pass many items; without it flings are capped at the threshold. */
    public void setSlideOnFling(boolean enabled) { mSlideOnFling = enabled; }
    public void setSlideOnFlingThreshold(int threshold) { mSlideOnFlingThreshold = threshold; }

    /** Brings the item at this position to the centre. */
    @Override
    public void scrollToPosition(int position) {
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        View any = getChildCount() > 0 ? getChildAt(0) : null;
        int itemWidth = any != null ? any.getWidth() : 0;
        lm.scrollToPositionWithOffset(position, Math.max(0, (getWidth() - itemWidth) / 2));
        post(this::applyTransform);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // without slide-on-fling a fling goes no faster than the threshold
        if (!mSlideOnFling) velocityX = Integer.signum(velocityX) * Math.min(Math.abs(velocityX), mSlideOnFlingThreshold);
        return super.fling(velocityX, velocityY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransform();
    }

    private void applyTransform() {
        if (mTransformer == null) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            float width = Math.max(1, child.getWidth());
            mTransformer.transformItem(child, (childCentre - centre) / width);
        }
    }
}
