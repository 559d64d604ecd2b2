/*
 * Fills grid cells from CompanyModel items with the name, change percent, close value, a trend
 * arrow and a color bar, plus a Max Pain label when there is a level. One color resource from the
 * model tints the text, arrow and bar. What a tap does depends on the host activity's type.
 * CompaniesGridActivity receives the position and OptionsMaxListActivity receives the position and
 * the model, while any other host ignores the tap.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.CompaniesGridActivity
import `in`.valririx.activities.OptionsMaxListActivity
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.CompanyModel
import kotlinx.android.extensions.LayoutContainer

class CompanyGridAdapter(
    private val activity: Activity,
    private val companyModels: ArrayList<CompanyModel>
): RecyclerView.Adapter<CompanyGridAdapter.ViewHolder>() {

    /**
     * This lets the host read the model at a position. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getCompanyModel(position: Int) : CompanyModel{
        return companyModels[position]
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(companyModels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_company_grid, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return companyModels.size
    }

    inner class ViewHolder(override val containerView: View):
        RecyclerView.ViewHolder(containerView),View.OnClickListener,LayoutContainer{


        fun bind(model: CompanyModel){
            containerView.findViewById<MyTextViewBoldGoogle>(R.id.Vq).text = model.name
            val changeView = containerView.findViewById<MyTextViewRegular>(R.id.dn)
            changeView.text = model.changePercent
            // colorRes is a color resource id, resolved through the activity here and for the
            // arrow tint, and passed straight to setBackgroundResource for the bar.
            changeView.setTextColor(ContextCompat.getColor(activity,model.colorRes))
            containerView.findViewById<MyTextViewBold>(R.id.kn).text = model.curCloseValue.toString()

            val trendView = containerView.findViewById<ImageView>(R.id.w7)
            trendView.setColorFilter(ContextCompat.getColor(activity,model.colorRes))
            // The arrow comes from the sign in the text, so "-1.2" shows the down arrow, while
            // "0.5", "+0.5" or an empty string show the up arrow.
            trendView.setImageResource(if (model.changePercent.startsWith("-")) R.drawable.ic_down_arrow else R.drawable.ic_up_arrow)
            containerView.findViewById<View>(R.id.Ls).setBackgroundResource(model.colorRes)

            val maxPainView = containerView.findViewById<MyTextViewBoldGoogle>(R.id.Do)
            maxPainView.text = "Max Pain: ${model.maxPainLevel}"
            // A level of zero or below hides the label, so the text set above is shown only for
            // positive levels.
            maxPainView.visibility = if (model.maxPainLevel > 0) View.VISIBLE else View.GONE
        }

        init {
            containerView.findViewById<LinearLayout>(R.id.xa).setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when(v.id){
                R.id.xa -> {
                    // This guard skips taps on a holder that no longer has a position, so neither
                    // host receives -1.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    // The type check smart-casts activity, so each branch can call its own host's
                    // method without a cast.
                    when (activity) {
                        is CompaniesGridActivity -> {
                            // Handle click for CompaniesGridActivity
                            activity.openCompanyDetail(adapterPosition)
                        }
                        is OptionsMaxListActivity -> {
                            val companyModel = companyModels[adapterPosition] // Get the clicked company model
                            activity.onCompanyClick(adapterPosition, companyModel) // Pass position and model
                        }
                    }
                }
            }
        }
    }
}
