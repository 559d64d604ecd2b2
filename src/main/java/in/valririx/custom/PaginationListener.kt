/*
 * Calls loadMoreItems from scroll events once the list shows its last item, unless the subclass
 * reports loading or last page; the subclass supplies all three hooks.
 */
package `in`.valririx.custom

abstract class PaginationListener(private var layoutManager: androidx.recyclerview.widget.LinearLayoutManager)
    : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

    private var currentPage: Int = 1

    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount //child count
        val totalItemCount = layoutManager.itemCount //item count
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        if (!isLastPage() && !isLoading()){
            // End is reached when visible count plus first index covers the total, e.g. 5 visible
            // from index 15 of 20 gives 20 >= 20; a first index of -1 or fewer than 10 items
            // blocks loading.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= visibleThreshold){
                loadMoreItems()
            }
        }
    }

    protected abstract fun loadMoreItems()

    private val visibleThreshold = 10

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
