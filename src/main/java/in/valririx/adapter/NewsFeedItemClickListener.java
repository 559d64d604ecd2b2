package in.valririx.adapter;

import android.view.View;

public final class NewsFeedItemClickListener implements View.OnClickListener {
    public final NewsFeedPagerAdapter adapter;
    /**
     * Page position captured at construction and passed unchanged to onItemClick on every
     * click.
     */
    public final int position;

    public NewsFeedItemClickListener(NewsFeedPagerAdapter newsFeedPagerAdapter, int i) {
        this.adapter = newsFeedPagerAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        NewsFeedPagerAdapter.Companion.onItemClick(this.adapter, this.position, view);
    }
}
