package in.valririx.adapter;

import android.view.View;

import in.valririx.model.NewsModel;

/**
 * Forwards clicks to openNewsUrl. The model comes before the adapter here, unlike the
 * sibling listeners.
 */
public final class NewsDetailShareListener implements View.OnClickListener {
    public final NewsModel newsModel;
    public final NewsFeedDetailPagerAdapter adapter;
    public NewsDetailShareListener(NewsModel newsModel, NewsFeedDetailPagerAdapter newsFeedDetailPagerAdapter) {
        this.newsModel = newsModel;
        this.adapter = newsFeedDetailPagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        NewsFeedDetailPagerAdapter.Companion.openNewsUrl(this.newsModel, this.adapter, view);
    }
}
