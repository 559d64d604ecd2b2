/*
 * Binds one news row, meaning its position, container, image and NewsModel, to a popup menu, so
 * that a chosen item reaches onPopUpMenuItemSelected with that row's context.
 */
package in.valririx.fragments;

import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import in.valririx.model.NewsModel;

public final class NewsListMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final LinearLayout container;
    public final ImageView image;
    public final NewsModel news;
    public final NewsListFragment fragment;
    /**
     * The row index is fixed at construction and is not read again when a menu item is picked.
     */
    public final int position;

    public NewsListMenuItemClickListener(NewsListFragment newsListFragment, int i, LinearLayout linearLayout, ImageView imageView, NewsModel newsModel) {
        this.fragment = newsListFragment;
        this.position = i;
        this.container = linearLayout;
        this.image = imageView;
        this.news = newsModel;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The fragment's boolean is returned unchanged, and under PopupMenu a true result marks
        // the click as handled.
        return this.fragment.onPopUpMenuItemSelected(this.position, this.container, this.image, this.news, menuItem);
    }
}
