/*
 * Popup-menu handler that hands the selected item, with the adapter, view and news item fixed at
 * construction, to NewsFeedDetailPagerAdapter.Companion.onPopupMenuItemSelected.
 */
package in.valririx.adapter;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import in.valririx.model.NewsModel;

public final class NewsDetailMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final NewsFeedDetailPagerAdapter adapter;
    public final View view;
    public final NewsModel newsModel;

    public NewsDetailMenuItemClickListener(NewsFeedDetailPagerAdapter newsFeedDetailPagerAdapter, View view, NewsModel newsModel) {
        this.adapter = newsFeedDetailPagerAdapter;
        this.view = view;
        this.newsModel = newsModel;
    }

    /**
     * The boolean is returned unchanged, so that method alone decides whether PopupMenu treats the
     * click as handled.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return NewsFeedDetailPagerAdapter.Companion.onPopupMenuItemSelected(this.adapter, this.view, this.newsModel, menuItem);
    }
}
