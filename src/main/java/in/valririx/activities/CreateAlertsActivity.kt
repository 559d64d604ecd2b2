/*
 * Runs the screen that creates or updates a stock alert. onCreate picks the title and the starting
 * symbol from the intent, then setupViews connects a three-page ViewPager2 to its tabs, sets the
 * click listeners and observes SaveStockAlertVM. The view model is the shared state: the symbol
 * dialog writes the chosen symbol into it, its selectedItem fills the symbol text, and its
 * showBar, changeTitle and saveFilter values drive the snackbar, the title and the save button.
 * The listeners call companion functions, which forward to private helpers on the activity they
 * are given.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.fragments.ShowBarData
import `in`.valririx.user_details.UserDetails
import `in`.valririx.viewmodels.SaveStockAlertVM
import io.reactivex.disposables.CompositeDisposable

class CreateAlertsActivity : AppCompatActivity() {

    private lateinit var dialogMsg: DialogMsg
    /**
     * Views found by findViewCached, keyed by resource id; a lookup that returns null is not
     * stored.
     */
    var viewCache = mutableMapOf<Int, View?>()



    private val viewModel by lazy {
        ViewModelProvider(this).get(SaveStockAlertVM::class.java)
    }

    /**
     * Holds the createOrUpdate intent extra. "2" selects the update title, and a missing extra is
     * stored as "null".
     */
    private var createOrUpdate:String = ""
    /**
     * Holds the subscriptions passed to the symbol dialog; they are disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    private val pendingItems = ArrayList<Any>()
    /**
     * Filled by loadCompanyList and passed to the symbol dialog as its choices, so the dialog
     * lists only the names that have arrived when it opens.
     */
    private val companyNames = ArrayList<String>()

    private fun setupViews(){

        loadCompanyList()

        val demoCollectionAdapter = DemoCollectionAdapter(this)
        findViewCached<ViewPager2>(R.id.Ad).adapter = demoCollectionAdapter
        // setTabTitle names each tab by its page position, and attach links the TabLayout to the
        // ViewPager2.
        TabLayoutMediator(findViewCached(R.id.U3), findViewCached(R.id.Ad),
            { tab, position -> configureTabText(this, tab, position) }
        ).attach()
        findViewCached<MaterialTextView>(R.id.Sj).setOnClickListener { onSymbolClicked(this, it) }
        findViewCached<MaterialButton>(R.id.Sb).setOnClickListener { onSaveClicked(this, it) }
        findViewCached<ImageView>(R.id.O).setOnClickListener { onCloseClicked(this, it) }

        viewModel.showBar.observe(this){
            if (it.show){
                showSnackbar(it.message,false)
            }
        }

        viewModel.changeTitle.observe(this){
            findViewCached<TextView>(R.id.ul).text = if (it){
                "Update Alert"
            }else{
                "Create Alert"
            }
        }

        viewModel.saveFilter.observe(this){
            // The save button is disabled while saveFilter is true.
            findViewCached<MaterialButton>(R.id.Sb).isEnabled = !it
        }

    }

    private fun loadCompanyList() {

        val userDetails = UserDetails(this)
        val userStr = userDetails.loadUser()
        val companyListObservable = viewModel.getCompanyListObservable(this, userStr.token)
        // Each non-empty emission appends its names to companyNames; a null or empty list adds
        // nothing.
        companyListObservable.observe(this) {
            if (!it.isNullOrEmpty()) {

                for (item in it) {
                    getCompanyNames(this).add(item.name)
                }
            }
        }
    }

    private fun showSnackbar(msg:String,color:Boolean){
        val snackbar = Snackbar.make(
            findViewCached<ConstraintLayout>(R.id.s),
            msg, 1000
        )
        snackbar.setBackgroundTint(ContextCompat.getColor(this,R.color.whiteText))
        val colorVal: Int
        if (color) {
            colorVal = R.color.textColorGreen
        } else {
            colorVal = R.color.textColorRed
        }
        val view: View = snackbar.view
        view.setBackgroundColor(ContextCompat.getColor(this, colorVal))
        snackbar.show()
        // Resets showBar to a hidden state so the show check in setupViews skips this message if
        // the value is delivered again.
        viewModel.showBar(ShowBarData(false, ""))
    }

    private fun showSymbolDialog() {


        // Receives the picked item, casts it to String and pushes it to the view model, whose
        // selectedItem observer in onCreate updates the symbol text.
        val positiveButton: ((Any?) -> Unit)? = { symbol ->
            val viewModel = getActivityViewModel(this)
            viewModel.updateSelectedSymbol(symbol as String)
        }
        dialogMsg.showNewSpinnerDialog(
            this,
            4,
            "Select Symbol",
            companyNames,
            false,
            null,
            positiveButton,
            disposables,
            true
        )
    }


    /**
     * Looks a view up once and reuses the cached instance after that. If the view is missing it is
     * not cached and the !! throws NullPointerException. The cast to T is unchecked, so a wrong
     * type fails only where the result is used.
     */
    fun <T : View?> findViewCached(id: Int): T {
        var cachedView =
            viewCache.get(id)
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return (cachedView as T?)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_alerts)

        // A missing extra becomes "null", which shows the create title, as does any value other
        // than "2".
        createOrUpdate = intent.getStringExtra("createOrUpdate") ?: "null"

        findViewCached<MyTextViewBold>(R.id.ul).text = if (createOrUpdate == "2"){
            "Update Alert"
        }else{
            "Create Alert"
        }
        val symbol = intent.getStringExtra("StockTitle")
        val newSymbol = symbol?: "3MINDIA"
        // For these index names the symbol view is disabled and loses its drawables, so it no
        // longer responds to clicks and the symbol dialog cannot be opened from it.
        when(newSymbol) {

            "NIFTY FIN SERVICE","midcpnifty","NIFTY BANK","NIFTY 50"->{
                findViewCached<MaterialTextView>(R.id.Sj).isEnabled = false
                findViewCached<MaterialTextView>(R.id.Sj).setCompoundDrawables(null,null,null,null)
            }

        }
        // Seeds the view model with the starting symbol; the observer below copies every later
        // pick into the symbol view.
        viewModel.updateSelectedSymbol(newSymbol)
        val selectedItem = viewModel.selectedItem
        selectedItem.observe(this) {
            findViewCached<MaterialTextView>(R.id.Sj).text = it
        }
        // Assigned before any click can reach showSymbolDialog, which reads this lateinit field
        // and would throw if it were still unset.
        dialogMsg = DialogMsg(this)

        setupViews()

    }

    override fun onDestroy() {
        // Disposes the subscriptions the symbol dialog registered before the activity is torn
        // down.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {

        fun configureTabText(
            activity: CreateAlertsActivity,
            tab: TabLayout.Tab,
            position: Int
        ) {
            setTabTitle(activity, tab, position)
        }

        fun onSymbolClicked(activity: CreateAlertsActivity, view: View) {
            handleSymbolClick(activity, view)
        }

        fun onSaveClicked(activity: CreateAlertsActivity, view: View) {
            handleSaveClick(activity, view)
        }

        fun onCloseClicked(activity: CreateAlertsActivity, view: View) {
            handleCloseClick(activity, view)
        }

        fun getCompanyNames(activity: CreateAlertsActivity): ArrayList<String> {
            return activity.companyNames
        }

        fun getActivityViewModel(activity: CreateAlertsActivity): SaveStockAlertVM {
            return activity.viewModel

        }

        fun showSnackbarOf(
            activity: CreateAlertsActivity,
            msg: String,
            isGreen: Boolean
        ) {
            activity.showSnackbar(msg, isGreen)
        }

        private fun setTabTitle(activity: CreateAlertsActivity, tab: TabLayout.Tab, position: Int) {
            // Positions 0 and 1 get the basic and custom alert titles; any other position, such as
            // 2, gets the advance options title.
            val titleResId = when (position) {
                0 -> R.string.basic_alert
                1 -> R.string.custom_alert
                else -> R.string.advance_options
            }
            tab.text = activity.getString(titleResId)
        }

        private fun handleSymbolClick(activity: CreateAlertsActivity, view: View) {
            activity.showSymbolDialog()
        }

        private fun handleSaveClick(activity: CreateAlertsActivity, view: View) {
            val viewModel = activity.viewModel
            // Saving is handed to the view model with the flag true; the activity is not finished
            // here.
            viewModel.saveAlert(true)
        }

        private fun handleCloseClick(activity: CreateAlertsActivity, view: View) {
            activity.finish()
        }
    }
}
