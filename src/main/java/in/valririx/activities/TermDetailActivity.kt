/*
 * Shows one term from the list: the term passed in the launching intent is drawn first, then its
 * full record is fetched from the server and the screen is redrawn with it. onCreate runs these
 * steps in a fixed order: it builds the list and progress dialog, draws from the intent, then
 * starts the request. The request callback goes through handleResponse, which copies server fields
 * into the shared termModel and fills termExamples before calling populateViews again. Ad and
 * analytics calls follow the lifecycle callbacks.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.androidnetworking.error.ANError
import com.bumptech.glide.Glide

import `in`.valririx.R
import `in`.valririx.adapter.TermsListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.model.TermExampleModel
import `in`.valririx.model.TermsModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.SetUpToolbar

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_term_detail.*

import org.json.JSONObject

class TermDetailActivity : AppCompatActivity() {

    /**
     * Stays null until the first populateViews reads it from the intent extras; after a successful
     * response, handleResponse overwrites its title and description in place.
     */
    private var termModel: TermsModel? = null
    private lateinit var dialogProgress: DialogMsg
    private lateinit var adClass: AdClass
    /**
     * Filled by handleResponse and passed to the adapter by reference, so the list must be
     * complete before populateViews hands it over.
     */
    private var termExamples = ArrayList<TermExampleModel>()
    /**
     * This is the container given to the network call, so disposing it in onDestroy ends the
     * request's subscription.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    private fun setUpRecyclerView() {
        rv.layoutManager = LinearLayoutManager(this)
        // The progress dialog is created here, so this method must run before fetchTermDetails or
        // the lateinit access fails.
        dialogProgress = DialogMsg(this)
    }

    private fun dismissProgress() {
        // Once the activity is finishing, the dialog is left alone.
        if (!isFinishing) {
            dialogProgress.dismissIfShowing()
        }
    }

    private fun fetchTermDetails() {
        val userModel = UserDetails(this).loadUser()
        // With no network nothing is requested and no dialog is shown, so the screen keeps only
        // the data from the intent.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            dialogProgress.showLoadingDialog()
            Log.d("Term-Url", "https://api.termsapp.example/api/PostAPI/m_list_term_session_details/")
            Log.d("Term-Url", "term_id=" + termModel?.strId)

            val queryMap = hashMapOf<String, String?>()
            // termModel?.strId can be null if the intent carried no model; the null is put in the
            // map as it is.
            queryMap["term_id"] = termModel?.strId

            FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallGet(
                    "https://api.termsapp.example/api/PostAPI/m_list_term_session_details/",
                    queryMap,
                    token = userModel.token
                ),
                compositeDisposable, getCallerLocation() + " fastViewTermDetails", onApiResult =
                object : FastNetworkingCalls.OnApiResult {

                    override fun onSuccess(obj: JSONObject?) {
                        // A null result becomes the text "null", which is not a JSON object, so
                        // parsing throws and the catch branch closes the dialog.
                        handleResponse("" + obj)
                    }

                    override fun onError(anError: ANError) {
                        dialogProgress.dismissIfShowing()
                        // A 401 status gets the token-expired dialog; every other error gets a
                        // short toast.
                        if (anError.errorCode == 401) {
                            dialogProgress.showTokenExpiredDialog()
                        } else {
                            Toast.makeText(this@TermDetailActivity, "Something went wrong!!", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            )

        }
    }

    private fun handleResponse(response: String) {
        try {
            val jsonObject = JSONObject(response)
            // If result is anything other than 1, the views are not redrawn but the dialog is
            // still closed.
            if (jsonObject.getInt("result") == 1) {
                val objData = jsonObject.getJSONObject("resultData")
                // getString throws when a key is missing; the catch below then skips
                // populateViews, so the screen keeps its earlier content.
                termModel!!.strTitle = objData.getString("term_title")
                termModel!!.strDesc = objData.getString("term_content")

                // Clearing first keeps examples from piling up if this runs more than once.
                termExamples.clear()
                if (objData.has("term_examples")) {
                    val exampleArray = objData.getJSONArray("term_examples")
                    for (i in 0 until exampleArray.length()) {
                        val objEx = exampleArray.getJSONObject(i)
                        val exampleModel = TermExampleModel()
                        exampleModel.spanContent = Html.fromHtml(objEx.getString("example_content"))

                        val imgStr = objEx.getString("example_image")
                        // Only a value longer than 10 characters after trimming counts as an image
                        // path. For example, "img/a.png" (9 characters) gets no imageUrl, while
                        // "uploads/x.png" is joined to the base URL untrimmed.
                        if (imgStr.trim().length > 10) {
                            exampleModel.imageUrl = "https://api.termsapp.example/" + objEx.getString("example_image")
                        }
                        termExamples.add(exampleModel)
                    }
                }
                populateViews()
            }
            dismissProgress()
        } catch (e: Exception) {
            dismissProgress()
            Log.d("ExcJsonTerm", "" + e)
        }
    }

    private fun populateViews() {
        // On the first call from onCreate, this loads the model sent with the intent under the key
        // "TermsModel". Later calls reuse the model that handleResponse updated.
        if (termModel == null) termModel = intent.extras!!.getSerializable("TermsModel") as TermsModel?
        if (!isFinishing) {
            tvTermTitle.text = termModel!!.strTitle.trim()
            Log.d("term_id", termModel!!.strId + "\n" + termModel!!.strTitle + "\n" + termModel!!.strDesc)

            txtTermDesc.setHtmlText(termModel!!.strDesc)

            // An image URL counts only if it is longer than 4 characters after trimming; otherwise
            // the image view is removed from the layout.
            if (termModel!!.strImageUrl.trim().length > 4) {
                Glide.with(this)
                    .load(termModel!!.strImageUrl)
                    .into(imgTerm)
                imgTerm.visibility = View.VISIBLE
            } else {
                imgTerm.visibility = View.GONE
            }

            SetUpToolbar.setUpToolbarWithTitle(this, termModel!!.strTitle, true)

            if (termExamples.size > 0) {
                ll.visibility = View.VISIBLE
                // With three examples the header reads "Examples (3)". A new adapter is made on
                // each redraw.
                tvExample.text = "Examples (${termExamples.size})"
                val adapter = TermsListAdapter(this@TermDetailActivity, termExamples)
                rv.adapter = adapter
            } else {
                ll.visibility = View.GONE
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_term_detail)

        SetUpToolbar.setUpToolbarWithTitle(this, "Term Detail", true)
        setUpRecyclerView()
        // populateViews must come before fetchTermDetails, because it is what sets termModel,
        // whose id the request sends.
        populateViews()
        fetchTermDetails()

        adClass = AdClass(this)
        adClass.showAd()

    }

    override fun onDestroy() {
        adClass.destroyAd()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            // After going back, the item is still passed to the superclass handler.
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
        // The title logged here is the one held when the screen resumes: at first the intent's
        // title, and the server's title on later resumes after a response.
        MyFirebaseAnalytics(this).trackScreen(
            "Term Detail - " + (termModel?.strTitle ?: ""),
            TermDetailActivity::class.java
        )
        adClass.resumeAd()
    }

}
