// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager), written from the app's
// calls: a RecyclerView layout manager that places the items left to right in rows, starting a
// new row when the next item does not fit (or the row holds its most items), and scrolls the rows
// vertically when scrolling is on.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    /** Gives the vertical gravity of the item at a position within its row (0: top). */
    public interface ChildGravityResolver {
        int getItemGravity(int position);
    }

    private boolean mScrollingEnabled = true;
    private ChildGravityResolver mGravityResolver = position -> Gravity.TOP;
    private int mOrientation = 1;
    private int mMaxViewsInRow = Integer.MAX_VALUE;
    private int mScrollY, mContentHeight;

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private final ChipsLayoutManager mManager = new ChipsLayoutManager();

        /** Whether the rows scroll. */
        public Builder setScrollingEnabled(boolean scrollingEnabled) { mManager.mScrollingEnabled = scrollingEnabled; return this; }
        public Builder setGravityResolver(ChildGravityResolver resolver) { mManager.mGravityResolver = resolver; return this; }
        /** The orientation, kept as given; items always run in horizontal rows here. */
        public Builder setOrientation(int orientation) { mManager.mOrientation = orientation; return this; }
        /** The most items in one row (0 or less: no limit). */
        public Builder setMaxViewsInRow(int maxViewsInRow) { mManager.mMaxViewsInRow = maxViewsInRow <= 0 ? Integer.MAX_VALUE : maxViewsInRow; return this; }
        public ChipsLayoutManager build() { return mManager; }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() { return true; }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        int x = left, y = getPaddingTop(), rowHeight = 0, inRow = 0, rowStart = 0;
        View[] views = new View[count];
        for (int i = 0; i < count; i++) {
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            int w = getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
            if (inRow > 0 && (x + w > right || inRow >= mMaxViewsInRow)) {
                placeRow(views, rowStart, i, rowHeight);
                x = left;
                y += rowHeight;
                rowHeight = 0;
                inRow = 0;
                rowStart = i;
            }
            views[i] = v;
            layoutDecoratedWithMargins(v, x, y - mScrollY, x + w, y + h - mScrollY);
            x += w;
            rowHeight = Math.max(rowHeight, h);
            inRow++;
        }
        placeRow(views, rowStart, count, rowHeight);
        mContentHeight = y + rowHeight + getPaddingBottom();
        mScrollY = Math.max(0, Math.min(mScrollY, mContentHeight - getHeight()));
    }

    /** Moves the items of one row down within it as their gravity asks. */
    private void placeRow(View[] views, int from, int to, int rowHeight) {
        for (int i = from; i < to; i++) {
            View v = views[i];
            int gravity = mGravityResolver.getItemGravity(i) & Gravity.VERTICAL_GRAVITY_MASK;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            int h = getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
            int shift = gravity == Gravity.BOTTOM ? rowHeight - h : gravity == Gravity.CENTER_VERTICAL ? (rowHeight - h) / 2 : 0;
            if (shift != 0) v.offsetTopAndBottom(shift);
        }
    }

    @Override
    public boolean canScrollVertically() { return mScrollingEnabled; }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(max, mScrollY + dy));
        int moved = target - mScrollY;
        mScrollY = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
