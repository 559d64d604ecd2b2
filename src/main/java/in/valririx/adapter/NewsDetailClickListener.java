package in.valririx.adapter;

import android.view.View;
import android.view.ViewGroup;

import in.valririx.model.NewsModel;

/**
 * Forwards clicks to onMoreClick. The pager container and news item are fixed at
 * construction, and the clicked view is passed separately.
 */
public final class NewsDetailClickListener implements View.OnClickListener {
    public final NewsFeedDetailPagerAdapter adapter;
    public final ViewGroup container;
    public final NewsModel newsModel;

    public NewsDetailClickListener(NewsFeedDetailPagerAdapter newsFeedDetailPagerAdapter, ViewGroup viewGroup, NewsModel newsModel) {
        this.adapter = newsFeedDetailPagerAdapter;
        this.container = viewGroup;
        this.newsModel = newsModel;
    }

    @Override
    public final void onClick(View view) {
        NewsFeedDetailPagerAdapter.Companion.onMoreClick(this.adapter, this.container, this.newsModel, view);
    }
}
