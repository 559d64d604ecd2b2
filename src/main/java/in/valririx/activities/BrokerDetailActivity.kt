/*
 * Shows one broker's details. onCreate reads the broker id, title and image from the launching
 * intent, then loadData fetches the details from the network, or from the copy cached in
 * OfflineResponse when offline. parseBrokerData turns the JSON into ColumnValueModel rows for the
 * RecyclerView and sets the recommended label and star rating through updateRatingView. The
 * started flag, true from onCreate or onStart until onStop, gates every view update made from a
 * response. The button opens ApplyCallbackActivity with the same intent extras.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.bumptech.glide.Glide
import com.flyco.labelview.LabelView
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.adapter.BrokerTitleValueAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.ColumnValueModel
import `in`.valririx.parse_data.ParseNow
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class BrokerDetailActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * These start as intent extras, and parseBrokerData overwrites them with each parsed entry's
     * values.
     */
    private var brokerId: String?=null
    private var brokerTitle: String?=null
    private var brokerImage: String?=null

    /**
     * The rating row is shown only when this is above zero; it keeps its previous value if the
     * rating field fails to parse.
     */
    private var rating: Float=0.0f
    private var recommended: Boolean=false
    /**
     * This list is replaced for each parsed entry, so with several entries in "msg" only the last
     * one's rows are shown.
     */
    private var items=ArrayList<ColumnValueModel>()
    /**
     * Response callbacks touch views only while this is true, so a reply that arrives after onStop
     * changes nothing on screen.
     */
    private var started: Boolean=false
    private var adapter: BrokerTitleValueAdapter?=null

    private lateinit var offlineResponse: OfflineResponse
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var adClass: AdClass



    /**
     * Retry buttons on the error and empty views rerun the whole online/offline decision in
     * loadData.
     */
    private val retryListener=View.OnClickListener { loadData() }
    /**
     * Every request subscription is handed this container, and onDestroy disposes it.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private fun setupRecyclerView(){
        findViewById<ScrollDisabledRecyclerView>(R.id.qg).layoutManager=LinearLayoutManager(this)
    }

    /**
     * Makes a GET request with companyid set to brokerId and shows the spinner. On success it
     * caches the raw JSON and parses it; on error it shows the token-expired dialog for HTTP 401
     * and a retryable server error otherwise.
     */
    private fun fetchBrokerDetails(){
        val dialog=DialogMsg(this)
        val brokerDetailsUrl="https://www.brokerdirectory.example/api/broker-directory-single.php?"
        Log.v("Url","$brokerDetailsUrl"+"companyid=$brokerId")
        findViewById<ProgressWheel>(R.id.Ae).visibility=View.VISIBLE

        val loginParams = HashMap<String, String>()

        loginParams.put("companyid","$brokerId")

        val getCall= FastNetworkingCalls.makeRxCallGet(
                brokerDetailsUrl,loginParams,null,false,null
        )
        FastNetworkingCalls.subscribeToJsonResult(
                getCall, compositeDisposable,"fastViewBrokerDetails",object: FastNetworkingCalls.OnApiResult{
            override fun onError(anError: ANError) {
                // Only the error branch checks started, so a failure after onStop leaves the
                // spinner and error views untouched.
                if(started){
                    if(anError.errorCode==401){
                        dialog.showTokenExpiredDialog()
                    }else{
                        errorOrNoData.showServerErrorWithListener(retryListener)
                    }
                    findViewById<ProgressWheel>(R.id.Ae).visibility=View.GONE
                }
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                if (jsonObject!=null){
                    // The reply is cached under brokerId before parsing, so a later offline
                    // loadData can rebuild the screen from it; brokerId must be non-null here.
                    offlineResponse.setBrokerDetail(brokerId!!,"${jsonObject?.toString()}")
                    parseBrokerData(jsonObject)
                }else{
                    errorOrNoData.showServerErrorWithListener(retryListener)
                    findViewById<ProgressWheel>(R.id.Ae).visibility=View.GONE
                }
            }
        }
        )
    }

    /**
     * The "BrokerId", "BrokerTitle" and "BrokerImage" extras are read with !!, so launching
     * without an extras bundle throws. Glide shows the placeholder logo until the image loads.
     */
    private fun readIntentExtras(){
        brokerId=intent.extras!!.getString("BrokerId")
        brokerTitle=intent.extras!!.getString("BrokerTitle")
        brokerImage=intent.extras!!.getString("BrokerImage")
        Glide.with(this).load(brokerImage)
                .placeholder(R.drawable.header_logo_withshadow)
                .into(findViewById<ImageView>(R.id.F7))
    }

    /**
     * Expects an object with "result" and a "msg" array. Only result 1 clears and refills items.
     * Any other result, or an exception while parsing, leaves the earlier items in place, and the
     * view update below still runs.
     */
    private fun parseBrokerData(jsonObject: JSONObject){
        try {
            val result=jsonObject.getInt("result")
            if (result==1){
                items.clear()
                val jsonArray=jsonObject.getJSONArray("msg")
                for (i in 0 until jsonArray.length()){
                    val brokerObject=jsonArray.getJSONObject(i)
                    brokerId=brokerObject.getString("company_id")
                    brokerTitle=brokerObject.getString("company_name")
                    brokerImage=brokerObject.getString("company_image")
                    try {
                        // Only the exact string "1" counts as recommended. If
                        // "company_recommended" is missing, the rating is not read either. If only
                        // the rating is missing or not numeric, recommended is updated and rating
                        // keeps its old value.
                        recommended=brokerObject.getString("company_recommended")=="1"
                        rating=brokerObject.getString("company_rating").toFloat()
                    }catch (e: Exception){
                        // recommendation and rating are optional
                    }
                    // Assigning a new list here, rather than adding to items, means entries are
                    // not merged.
                    items= ParseNow.parseColumnValues(brokerObject)
                }
            }
        }catch (e: Exception){
            Log.v("ExceptionParse","$e")
        }
        // The adapter is replaced only when rows exist, while the spinner is hidden and the rating
        // redrawn in every started case, including failed parses.
        if (started){
            if (items.size>0) {
                adapter = BrokerTitleValueAdapter(this, items)
                findViewById<ScrollDisabledRecyclerView>(R.id.qg).adapter=adapter
            }
            findViewById<ProgressWheel>(R.id.Ae).visibility=View.GONE
            updateRatingView()
        }
    }

    /**
     * Hides any error view first. Online, it fetches fresh data. Offline, it reads the cached
     * string for brokerId, trimmed of control and space characters. No cached text shows the empty
     * view; text the JSONObject constructor cannot parse shows the server error.
     */
    fun loadData(){
        errorOrNoData.hide()
        if(ConnectionDetector.isNetworkAvailable(this)){
            fetchBrokerDetails()
        }else{
            val offlineData=offlineResponse.getBrokerDetail(brokerId!!).trim { it <= ' ' }
            if (offlineData.length>0){
                try {
                    parseBrokerData(JSONObject(offlineData))
                }catch (e: Exception){
                    errorOrNoData.showServerErrorWithListener(retryListener)
                }
            }else{
                errorOrNoData.showEmptyListWithListener(retryListener)
            }
        }

    }

    /**
     * The recommended label is shown exactly when recommended is true. A positive rating shows the
     * row with its numeric text and fills the five stars in half-star steps. For example, 2.3
     * falls in (2, 2.5]: stars 1 to 3 are visible, star 3 is half, stars 4 and 5 are empty, and
     * the tint is dark orange.
     */
    private fun updateRatingView(){
        findViewById<LabelView>(R.id.O9).visibility=if (recommended){
            View.VISIBLE
        }else{
            View.GONE
        }
        if(rating>0f){
            findViewById<LinearLayout>(R.id.Ua).visibility=View.VISIBLE
            findViewById<MyTextViewRegular>(R.id.mq).text="$rating"
            val star1=findViewById<ImageView>(R.id.H8)
            val star2=findViewById<ImageView>(R.id.I8)
            val star3=findViewById<ImageView>(R.id.J8)
            val star4=findViewById<ImageView>(R.id.K8)
            val star5=findViewById<ImageView>(R.id.L8)
            // Green is the default, used by the two top buckets (above 4), which set no tint
            // themselves.
            var tintColor=R.color.positiveGreen
            // Ratings up to 2 are tinted red, (2, 2.5] dark orange, and above 2.5 green.
            if(rating>0&&rating<=1){
                star2.setImageResource(R.drawable.rating_star_empty)
                star3.setImageResource(R.drawable.rating_star_empty)
                star4.setImageResource(R.drawable.rating_star_empty)
                star5.setImageResource(R.drawable.rating_star_empty)
                tintColor=R.color.red
            }else if(rating>1&&rating<=1.5){
                star1.visibility=View.VISIBLE
                star2.visibility=View.VISIBLE
                star2.setImageResource(R.drawable.rating_star_half)
                tintColor=R.color.red
                star3.setImageResource(R.drawable.rating_star_empty)
                star4.setImageResource(R.drawable.rating_star_empty)
                star5.setImageResource(R.drawable.rating_star_empty)
            }else if(rating>1.5&&rating<=2){
                star1.visibility=View.VISIBLE
                star2.visibility=View.VISIBLE
                tintColor=R.color.red
                star3.setImageResource(R.drawable.rating_star_empty)
                star4.setImageResource(R.drawable.rating_star_empty)
                star5.setImageResource(R.drawable.rating_star_empty)
            } else if(rating>2&&rating<=2.5){
                star1.visibility=View.VISIBLE
                star2.visibility=View.VISIBLE
                star3.visibility=View.VISIBLE
                star3.setImageResource(R.drawable.rating_star_half)
                tintColor=R.color.dark_orange
                star4.setImageResource(R.drawable.rating_star_empty)
                star5.setImageResource(R.drawable.rating_star_empty)
            }else if(rating>2.5&&rating<=3){
                star1.visibility=View.VISIBLE
                star2.visibility=View.VISIBLE
                star3.visibility=View.VISIBLE
                tintColor=R.color.positiveGreen
                star4.setImageResource(R.drawable.rating_star_empty)
                star5.setImageResource(R.drawable.rating_star_empty)
            }else if(rating>3&&rating<=3.5){
                star1.visibility=View.VISIBLE
                star2.visibility=View.VISIBLE
                star3.visibility=View.VISIBLE
                star4.visibility=View.VISIBLE
                star4.setImageResource(R.drawable.rating_star_half)
                tintColor=R.color.positiveGreen
                star5.setImageResource(R.drawable.rating_star_empty)
            }else if(rating>3.5&&rating<=4){
                star1.visibility=View.VISIBLE
                star2.visibility=View.VISIBLE
                star3.visibility=View.VISIBLE
                star4.visibility=View.VISIBLE
                tintColor=R.color.positiveGreen
                star5.setImageResource(R.drawable.rating_star_empty)
            }else if(rating>4&&rating<=4.5){
                star1.visibility=View.VISIBLE
                star2.visibility=View.VISIBLE
                star3.visibility=View.VISIBLE
                star4.visibility=View.VISIBLE
                star5.visibility=View.VISIBLE
                star5.setImageResource(R.drawable.rating_star_half)
            }else{
                star1.visibility=View.VISIBLE
                star2.visibility=View.VISIBLE
                star3.visibility=View.VISIBLE
                star4.visibility=View.VISIBLE
                star5.visibility=View.VISIBLE
            }
            // The colour resource is resolved to an ARGB int, and the same tint goes on all five
            // stars.
            val strTint= ContextCompat.getColor(this,tintColor)
            star1.setColorFilter(strTint)
            star2.setColorFilter(strTint)
            star3.setColorFilter(strTint)
            star4.setColorFilter(strTint)
            star5.setColorFilter(strTint)
        }else{
            findViewById<LinearLayout>(R.id.Ua).visibility=View.GONE
        }
    }

    /**
     * Order matters here: setContentView comes before any findViewById, and the error and offline
     * helpers must exist before loadData. readIntentExtras must come before the toolbar, which
     * needs a non-null brokerTitle, and before loadData, which needs brokerId. adClass is created
     * last but must exist before onPause and onDestroy use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broker_detail)
        setupRecyclerView()
        // This is set before onStart runs because the offline path parses synchronously inside
        // loadData, and parseBrokerData would otherwise skip drawing.
        started=true
        errorOrNoData=InternetErrorOrNoData(this)
        offlineResponse=OfflineResponse(this)
        readIntentExtras()
        findViewById<MyButtonRegular>(R.id.n0).setOnClickListener(this)
        SetUpToolbar.setUpToolbarWithTitle(this,brokerTitle!!,true)
        loadData()

        adClass=AdClass(this)
        adClass.showAd()
    }

    /**
     * The toolbar's home button acts as back, and the superclass result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId==android.R.id.home){
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        // The broker title is part of the tracked screen name, so each broker is logged as its own
        // screen.
        MyFirebaseAnalytics(this).trackScreen("Broker Details ($brokerTitle)",BrokerDetailActivity::class.java)

    }

    override fun onDestroy() {
        adClass.destroyAd()
        // Disposing here keeps an in-flight request from calling back into a destroyed activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        started=true
        MyUtils.onActivityStarted(this)
    }

    override fun onStop() {
        // Cleared before the superclass call so callbacks that arrive while stopped skip their
        // view work.
        started=false
        super.onStop()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.n0->{
                // Reuses this activity's own intent object, with its broker extras, and retargets
                // it to ApplyCallbackActivity.
                val applyCall=intent
                applyCall.setClass(this,ApplyCallbackActivity::class.java)
                startActivity(applyCall)
            }
        }
    }

}
