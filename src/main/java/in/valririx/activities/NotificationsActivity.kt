/*
 * Shows the user's notifications in a list. When online, the list comes from a view model; when
 * offline, it is parsed from a cached JSON string. onCreate creates the toolbar, view model, cache
 * helper and error helper, and then setUpRecyclerView wires the adapter and calls
 * loadNotifications. Both paths pass the list to the adapter and store the first item's sent date
 * as the last-viewed date. The isActive flag is set in onCreate and onStart and cleared in onStop,
 * and it decides whether results may update the progress view and the adapter.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import `in`.valririx.R
import `in`.valririx.adapter.NotificationsAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.NotificationModel
import `in`.valririx.repositories.MyNotificationsRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.NotificationsViewModel
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import kotlinx.android.synthetic.main.actvity_notifications.*
import org.json.JSONObject

class NotificationsActivity : AppCompatActivity() {
    /**
     * applyNotifications refills this list in place, but the offline path replaces the reference,
     * so the adapter gets the new list only through setNotifications.
     */
    private var notifications = ArrayList<NotificationModel>()
    private lateinit var viewModel: NotificationsViewModel
    private lateinit var adapter: NotificationsAdapter
    private lateinit var offlineResponse:OfflineResponse
    private var isActive = false
    private lateinit var errorOrNoData: InternetErrorOrNoData

    /**
     * Retry reruns the whole load, so connectivity is checked again on each tap.
     */
    private val retryListener = View.OnClickListener { loadNotifications() }

    /**
     * Must run after offlineResponse and errorOrNoData are assigned, because it ends by calling
     * loadNotifications, which uses both.
     */
    private fun setUpRecyclerView(){
        recyclerNotifications.layoutManager = LinearLayoutManager(this)
        adapter =
            NotificationsAdapter(notifications)
        // Only the list animation comes from the wrapper; data updates still go to the inner
        // adapter.
        val scaleAdapter  = ScaleInAnimationAdapter(adapter)
        recyclerNotifications.adapter = scaleAdapter
        adapter.setListener(object :NotificationsAdapter.OnNotifClickListener{
            override fun onNotifClick(position: Int, notificationModel: NotificationModel) {
                // The redirect intent is built as soon as the item is tapped, even if the timer
                // later decides not to start it.
                val intent = NotificationModel.notificationRedirects(notificationModel,this@NotificationsActivity)
                try {
                    // Redirect after a short delay
                    object : CountDownTimer(100,100){
                        override fun onFinish() {
                            try {
                                // The activity starts only when notifyFlag is not "1" (any case),
                                // stockSymbol is blank after trimming, and the item is not the
                                // privacy policy. For example, notifyFlag "0" with stockSymbol " "
                                // starts it, but stockSymbol "ABC" does not.
                                if(!notificationModel.notifyFlag.equals("1",ignoreCase = true)){
                                    if(notificationModel.stockSymbol.trim().isEmpty() && !notificationModel.isPrivacyPolicy){
                                        startActivity(intent)
                                    }
                                }
                            } catch(ex:Exception){
                                Log.d("Exc_Noti_Redirect","$ex")
                            }
                        }

                        override fun onTick(millisUntilFinished: Long) {

                        }
                    }.start()
                } catch(ex:Exception){

                }
            }
        })
        loadNotifications()
    }

    /**
     * Shows the progress view, then observes the view model's result with this activity as
     * lifecycle owner; every emitted list goes to applyNotifications.
     */
    private fun fetchNotifications(){
        mwNotifications.visibility = View.VISIBLE
        val user = UserDetails(this).loadUser()
        viewModel.getNotificationsObservable(
            context = this,
            token = user.token
        ).observe(this, Observer { list -> applyNotifications(list) })
    }

    fun loadNotifications(){
        // Clears any earlier error or empty view before a new attempt.
        errorOrNoData.hide()
        if(!ConnectionDetector.isNetworkAvailable(this)){
            // Offline: show the cached notifications
            val notificationsList = offlineResponse.getMyNotificationsData()
            // A blank cache counts as no data, so it shows the empty view with retry instead of
            // trying to parse.
            if(notificationsList.trim().isEmpty()){
                errorOrNoData.showEmptyListWithListener(retryListener)
                return
            }
            try{

                // A null parse result becomes an empty list. Malformed JSON goes to the catch
                // block and shows the empty view.
                notifications = ArrayList(MyNotificationsRepo.getMyNotificationsFromJson(JSONObject(notificationsList)) ?: ArrayList())
                if(isActive){
                    mwNotifications.visibility = View.GONE
                    adapter.setNotifications(notifications)
                }
                if(notifications.isNotEmpty()) offlineResponse.setLastNotificationViewDate(notifications[0].sentDate)
            } catch (ex:Exception){
                errorOrNoData.showEmptyListWithListener(retryListener)
            }
        } else{
            fetchNotifications()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvity_notifications)

        val title = getString(R.string.title_notifications)
        SetUpToolbar.initToolbar(this,title,true,toolbar)
        viewModel =
            ViewModelProvider(this, MyViewModelFactory(null)).get(
                NotificationsViewModel::class.java
            )
        // Set before setUpRecyclerView, so the synchronous offline path can update the adapter
        // during onCreate.
        isActive = true

        offlineResponse = OfflineResponse(this)
        errorOrNoData = InternetErrorOrNoData(this)
        setUpRecyclerView()
        MyFirebaseAppIndexing(this).indexPage(getString(R.string.title_notifications),"notifications")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without inflating any menu items.
        return true
    }

    override fun onDestroy() {

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home){
            // The toolbar's home button goes back, and the event still reaches super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this).trackScreen("Notifications List", NotificationsActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        isActive = true
        MyUtils.onActivityStarted(this)
    }

    override fun onStop() {
        // Cleared before super.onStop, so results that arrive after this no longer touch the
        // views.
        isActive = false
        super.onStop()
    }

    /**
     * A null or empty list is treated as a server error with retry. Otherwise the shared list's
     * contents are replaced, and the first item's sentDate becomes the last-viewed date.
     */
    fun applyNotifications(list:List<NotificationModel>?){
        // The progress view is hidden only while started.
        if(isActive) mwNotifications.visibility = View.GONE
        when {
            list.isNullOrEmpty() -> {
                errorOrNoData.showServerErrorWithListener(View.OnClickListener { loadNotifications() })
            }
            else -> {
                notifications.clear()
                notifications.addAll(list)
                if(isActive) adapter.setNotifications(notifications)
                if(notifications.isNotEmpty()) offlineResponse.setLastNotificationViewDate(notifications[0].sentDate)
            }
        }
    }
}
