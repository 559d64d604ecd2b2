/*
 * Turns a global-indices JSON reply into a paged card on HomeActivity. The reply is parsed with
 * Gson into GlobalIndecesModel. When result is 1 and resultData has entries, the card is shown, a
 * GlobalStockPagerAdapter fills the view pager, and the title uses the first entry's country.
 * GlobalIndicesPageListener gets the same list to react to page changes. Any other result or an
 * empty list hides the card, and a null reply changes nothing.
 */
package `in`.valririx.activities

import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.GlobalStockPagerAdapter
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.model.GlobalIndecesData
import `in`.valririx.model.GlobalIndecesModel
import `in`.valririx.utils.WrapContentViewPager
import org.json.JSONObject

internal class GlobalIndicesCallback(private val activity: HomeActivity) : (JSONObject?) -> Unit {
    override fun invoke(jsonObject: JSONObject?) {
        jsonObject?.let {
            // Parse or view errors are caught and only logged under the tag "errorMessage", so
            // view changes made before the failure stay in place.
            try {
                val globalIndecesModel = Gson().fromJson(it.toString(), GlobalIndecesModel::class.java)
                if (globalIndecesModel.result == 1) {
                    Log.e(
                        HomeActivity.getLogTag(activity),
                        "callApiGlobalIndices: $globalIndecesModel"
                    )
                    if (globalIndecesModel.resultData.isNotEmpty()) {
                        activity.findViewById<CardView>(R.id.globalIndicesCardView).visibility = View.VISIBLE
                        // If this cast to ArrayList fails, the exception lands in the catch below
                        // and is only logged; the adapter and the page listener share this one
                        // list.
                        val tempList =
                            globalIndecesModel.resultData.toMutableList() as ArrayList<GlobalIndecesData>
                        val pagerAdapter =
                            GlobalStockPagerAdapter(activity, tempList)
                        activity.findViewById<WrapContentViewPager>(R.id.globalIndicesViewPager).adapter =
                            pagerAdapter
                        // Per ViewPager's offscreenPageLimit, up to 3 pages on each side of the
                        // current one stay alive.
                        activity.findViewById<WrapContentViewPager>(R.id.globalIndicesViewPager).offscreenPageLimit =
                            3
                        // tempList[0] exists because the emptiness check above passed; the page
                        // listener takes the title over from here.
                        activity.findViewById<MyTextViewBoldGoogle>(R.id.globalIndicesTitleTxt).text =
                            activity.getString(R.string.global_indices_, tempList[0].country)
                        // addOnPageChangeListener adds rather than replaces, so each reply that
                        // has data registers one more listener on the pager.
                        activity.findViewById<WrapContentViewPager>(R.id.globalIndicesViewPager).addOnPageChangeListener(
                            GlobalIndicesPageListener(activity, tempList)
                        )
                    } else
                        activity.findViewById<CardView>(R.id.globalIndicesCardView).visibility = View.GONE
                } else
                    activity.findViewById<CardView>(R.id.globalIndicesCardView).visibility = View.GONE
            } catch (e: Exception) {
                val errorMessage = e.toString()
                Log.i("errorMessage", errorMessage)
            }
        }
    }
}
