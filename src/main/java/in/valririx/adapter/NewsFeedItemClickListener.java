package in.valririx.adapter;

import android.view.View;

public final class NewsFeedItemClickListener implements View.OnClickListener {
    public final NewsFeedPagerAdapter adapter;
    /**
     * Page position captured at construction and passed unchanged to invokeOnItemClick on every
     * click.
     */
    public final int position;

    public NewsFeedItemClickListener(NewsFeedPagerAdapter newsFeedPagerAdapter, int i) {
        this.adapter = newsFeedPagerAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        NewsFeedPagerAdapter.invokeOnItemClick(this.adapter, this.position, view);
    }
}
