/*
 * Shows top gainer or loser stock lists in tabs for four time ranges. The view model's title
 * LiveData drives the screen: each emitted type resets the toolbar title, the menu items and the
 * tab colours. Menu picks only call setType, so changes appear when the view model emits again.
 * onCreate seeds the type, then observes and attaches the pager.
 */
package `in`.valririx.activities

import android.graphics.PorterDuff
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import `in`.valririx.R
import `in`.valririx.adapter.TopGanLoserAdapter
import `in`.valririx.viewmodels.TopGanViewModel

class TopGanAndLoserActivity : AppCompatActivity() {
    private val viewModel by lazy {
        ViewModelProvider(this).get(TopGanViewModel::class.java)
    }

    private fun setTopBar() {
        // Observed with the activity as owner. LiveData hands its current value to a newly active
        // observer, so a type seeded in onCreate reaches updateTopBar without a separate call.
        viewModel.title.observe(this, Observer { type ->
            updateTopBar(type)
        })
    }

    private fun updateTopBar(type: String) {
        val isGainerSelected = type == "gainers"
        val topGainerItem = findViewById<MaterialToolbar>(R.id.toolbar)
            .menu.findItem(R.id.topGainerList)
        val topLoosersItem = findViewById<MaterialToolbar>(R.id.toolbar)
            .menu.findItem(R.id.topLoserList)

        // Any type but "gainers", including "loosers", counts as losers. The menu shows only the
        // item for the other list: for example, "gainers" hides topGainerList and shows
        // topLoserList.
        if (isGainerSelected) {
            topGainerItem.isVisible = false
            topLoosersItem.isVisible = true
        } else {
            topGainerItem.isVisible = true
            topLoosersItem.isVisible = false
        }

        // Set again on every emission; each setter replaces the previous listener, so only one
        // stays active.
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<MaterialToolbar>(R.id.toolbar).setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.topGainerList -> {
                    viewModel.setType("gainers")
                    true
                }

                R.id.topLoserList -> {
                    viewModel.setType("loosers")
                    true
                }

                else -> false
            }
        }

        findViewById<MaterialToolbar>(R.id.toolbar).title =
            if (isGainerSelected) "Top gainers stocks" else "Top losers stocks"

        val selectedIndicatorColor = ContextCompat.getColor(
            this,
            if (isGainerSelected) R.color.ColorGreen else R.color.ColorRed
        )

        findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(selectedIndicatorColor)
        // Unselected tabs use White_gray text, and the selected tab matches the indicator colour.
        findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(
            ContextCompat.getColor(this, R.color.White_gray),
            selectedIndicatorColor
        )
    }

    private fun setupViewPager() {
        val adapter = TopGanLoserAdapter(supportFragmentManager, lifecycle)
        findViewById<ViewPager2>(R.id.viewPager).adapter = adapter

        // The mediator labels tabs through configureTab and keeps tab and page selection in step.
        // attach needs the adapter already set.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayout),
            findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    companion object {
        @JvmStatic
        fun configureTab(tab: TabLayout.Tab, position: Int) {
            // Only positions 0 to 3 get labels; any other position returns before any text is
            // assigned.
            tab.text = when (position) {
                0 -> "1 DAY"
                1 -> "1 WEEK"
                2 -> "1 MONTH"
                3 -> "1 YEAR"
                else -> return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_gan_and_loser)

        val color = ContextCompat.getColor(this, R.color.ColorTxtBlack)
        findViewById<MaterialToolbar>(R.id.toolbar)
            .overflowIcon
            ?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

        // The optional "title" extra picks the starting list while the view model has no type yet;
        // a view model that survived a recreation keeps its current type.
        val param = intent.getStringExtra("title")
        if (viewModel.title.value == null) param?.let { viewModel.setType(it) }
        setTopBar()
        setupViewPager()
    }
}
