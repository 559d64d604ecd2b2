/*
 * Shows BlackScholesModel rows, each made of a title and then either a single value or a pair of
 * values side by side. isOneValue decides which of the two value views is visible. strValue2 is
 * shown only in the two-value layout. Views are inflated through the Activity given to the
 * constructor.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.BlackScholesModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_black_scholes.*

class BlackScholesAdapter(private var act: Activity, private var arrayModel: ArrayList<BlackScholesModel>):
    RecyclerView.Adapter<BlackScholesAdapter.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.item_black_scholes,parent,
            false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }


    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v), LayoutContainer{
        override val containerView: View?
            get() = itemView


        fun bind(model: BlackScholesModel) {
            (txtTitle as MyTextViewRegular).text = model.strTitle
            // Each branch sets the visibility of both value views, because a recycled row may come
            // from the other layout. Without this, a row could show a stale value from an earlier
            // model.
            if(model.isOneValue){
                (txtOneValue as MyTextViewBold).text = model.strValue1
                (txtOneValue as MyTextViewBold).visibility = View.VISIBLE
                (linTwoValues as LinearLayout).visibility = View.GONE
            }else{
                (linTwoValues as LinearLayout).visibility = View.VISIBLE
                (txtOneValue as MyTextViewBold).visibility = View.GONE
                (txtLeftValue as MyTextViewBold).text = model.strValue1
                (txtRightValue as MyTextViewBold).text = model.strValue2
            }
        }

    }
}
