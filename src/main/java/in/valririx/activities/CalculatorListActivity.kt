/*
 * Lists the calculator screens in two scrolling lists and opens the chosen calculator. onCreate
 * sets up the layout and toolbar, then setupViews gives rg and sg their layout managers before
 * each setup method attaches an adapter wrapped in a scale-in animation. A tapped title comes back
 * to openCalculator, which matches it against the same literal strings used to build the lists.
 * Back and toolbar-up navigation share one rule: if the flag in Constants is set, it is cleared
 * and the user is sent to HomeActivity with this task's stack finished.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import `in`.valririx.R
import `in`.valririx.adapter.OptionIndexOiAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import kotlinx.android.synthetic.main.activity_calculator_list.*
import org.jetbrains.anko.startActivity

class CalculatorListActivity : AppCompatActivity() {

    private var pivotAdapter: OptionIndexOiAdapter? = null
    private var fibonacciAdapter: OptionIndexOiAdapter? = null

    private fun setupViews() {

        // Each list gets its own vertical LinearLayoutManager; a list has to have a layout manager
        // before it can show its adapter.
        rg.layoutManager = LinearLayoutManager(this)
        sg.layoutManager = LinearLayoutManager(this)


        Glide.with(this).load(R.drawable.ic_calculator).into(G7)
    }

    private fun setupPivotAdapter() {
        val list = ArrayList<String>()
        list.add("Pivot Calculator")
        list.add("Developing Pivots")

        val adapter = OptionIndexOiAdapter(
            this,
            list,
            isCall = true,
            showIcon = true
        )
        // The unwrapped adapter is kept in a field, while the list itself gets the animation
        // wrapper.
        pivotAdapter = adapter
        val animationAdapter = ScaleInAnimationAdapter(adapter)
        rg.adapter = animationAdapter
    }

    private fun setupFibonacciAdapter() {
        val list = ArrayList<String>()
        list.add("Fibonacci Calculator")
        list.add("Elliot Wave Fibonacci Cluster")
        list.add("Black Scholes Calculator: Option Pricing")

        val adapter = OptionIndexOiAdapter(
            this,
            list,
            isCall = true,
            showIcon = true
        )
        fibonacciAdapter = adapter
        val animationAdapter = ScaleInAnimationAdapter(adapter)
        sg.adapter = animationAdapter
    }


    /**
     * Each title here must match a list entry exactly, character for character. A title with no
     * matching branch does nothing.
     */
    fun openCalculator(title: String) {
        val userModel: UserModel
        when (title) {
            "Pivot Calculator" -> {
                // Pivot Calculator and Developing Pivots open the same activity and differ only in
                // the ComingFrom extra, 1 or 2.
                startActivity<PivotCalculatorActivity>("ComingFrom" to 1)
            }
            "Fibonacci Calculator" -> {
                startActivity<FibonacciCalculatorActivity>()
            }
            "Developing Pivots" -> {
                startActivity<PivotCalculatorActivity>("ComingFrom" to 2)
            }
            "Elliot Wave Fibonacci Cluster" -> {
                // check if user is logged in
                userModel = UserDetails(this).loadUser()

                // A userId that is blank after trimming, such as "  ", counts as not logged in and
                // leads to the login branch below.
                if (userModel.userId.trim().isNotEmpty()) {
                    val showAds = userModel.showAds
                    // A logged-in user with showAds true is sent to PlansPagerActivity rather than
                    // to the cluster screen.
                    if (showAds) {
                        startActivity<PlansPagerActivity>()
                    } else {
                        startActivity<FibonacciSpotsActivity>()
                    }
                } else {
                    val intent = Intent(this, LoginActivity::class.java)
                    // The from_screen extra tells LoginActivity which screen started the login.
                    intent.putExtra("from_screen", LoginActivity.calculatorListCode)
                    startActivity(intent)
                }


            }
            "Black Scholes Calculator: Option Pricing" -> {
                startActivity<BlackScholesCalculatorActivity>()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator_list)

        val title = getString(R.string.title_calculators)
        SetUpToolbar.setUpToolbarWithTitle(this, title, true)

        setupViews()
        setupPivotAdapter()
        setupFibonacciAdapter()
    }


    override fun onBackPressed() {

        // The flag is cleared before HomeActivity starts, so this redirect happens once.
        // finishAffinity then closes this activity and the ones below it in the task.
        if (Constants.isLoggedIn()) {
            Constants.setLoggedIn(false)
            startActivity<HomeActivity>()
            finishAffinity()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            if (Constants.isLoggedIn()) {
                Constants.setLoggedIn(false)
                startActivity<HomeActivity>()
                finishAffinity()
            } else {
                // At this point the flag is already false, so onBackPressed takes its default
                // path.
                onBackPressed()
            }
        }

        // The default result is returned whether or not the home item was handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged on every resume, including returns from the calculators this
        // list opens.
        MyFirebaseAnalytics(this)
            .trackScreen("Calculators List", CalculatorListActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        MyUtils.onActivityStarted(this)
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {

    }
}
