/*
 * A RelativeLayout holding a horizontal RecyclerView that advances one item per timer tick.
 * setAdapter must run first: it wires the layout manager, wraps the adapter in
 * ScaleInAnimationAdapter and adds a listener. When scrolling goes idle, the listener syncs
 * scrollPosition to the last visible item and restarts the timer; when the user drags, it stops
 * the timer. scrollPosition and disposable are shared between the timer and the listener, and
 * detaching from the window disposes the timer.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

/**
 * Custom View For Infinite Scrolling using RecyclerView
 */
class InfiniteRotationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * Assigned only in setAdapter.
     */
    private lateinit var onScrollListener: OnScrollListener
    /**
     * Next target of smoothScrollToPosition; post-incremented on each step and reset on every
     * scroll state change.
     */
    private var scrollPosition: Int = 0
    /**
     * Null or disposed means no timer is running.
     */
    private var disposable: Disposable? = null
    private val recyclerView: RecyclerView = RecyclerView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context)

    fun autoScroll(count: Int, delayMS: Long) {
        // only start a new timer when none is running
        if (disposable?.isDisposed != false) {
            // Scrolls at once, because interval's first tick only arrives after delayMS.
            recyclerView.smoothScrollToPosition(scrollPosition++);
            // Ticks every delayMS, each delivered on the main thread so the RecyclerView is
            // touched only there.
            disposable = Flowable.interval(delayMS, TimeUnit.MILLISECONDS)
                .map { t -> (t % count) + 1 }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    recyclerView.smoothScrollToPosition(scrollPosition++)
                    Log.v("InfScroll","Smooth Scroll To $scrollPosition")
                }
        }
    }

    fun stopAutoScroll() {
        Log.v("InfScroll","Disposed "+disposable?.isDisposed)
        // Keeps the disposed instance, so the next autoScroll sees isDisposed true and starts
        // again.
        if (disposable?.isDisposed == false)
            disposable?.dispose()
    }

    override fun onDetachedFromWindow() {
        // Disposes the timer so it does not keep scrolling a detached view.
        stopAutoScroll();
        super.onDetachedFromWindow()
    }

    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        // 0 is LinearLayoutManager.HORIZONTAL.
        layoutManager.setOrientation(0)
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        val scaleAdapter = ScaleInAnimationAdapter(adapter);
        recyclerView.setAdapter(scaleAdapter);

        // The lambda runs on every scroll state change.
        onScrollListener = OnScrollListener(adapter.itemCount, layoutManager)
        { state ->
            scrollPosition = layoutManager.findLastVisibleItemPosition();
            when (state) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    val itemCount = recyclerView.getAdapter()?.itemCount ?: 0;
                    // Scrolls made by the timer also end in IDLE, but the running timer makes this
                    // call return early.
                    autoScroll(itemCount, 2000L);
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // A drag disposes the timer; the next IDLE starts a new one.
                    stopAutoScroll()
                }
            }
        }
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.scrollToPosition(0);
    }

    /**
     * Only forwards each new scroll state to stateChanged.
     */
    class OnScrollListener(
        private val initialPage: Int,
        private val layoutManager: LinearLayoutManager,
        private val stateChanged: (Int) -> Unit
    ) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            stateChanged(newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }
}
