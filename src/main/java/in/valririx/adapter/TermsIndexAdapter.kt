/*
 * Shows term index titles in a RecyclerView and reports taps by position. bindTerm paints each row
 * from the model's isSelected flag, and the click handler set in the holder's init passes the
 * row's adapter position to OnTermIndexClickListener. The adapter never changes isSelected itself,
 * so a new selection appears only after the caller updates the models and the rows are rebound.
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
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.TermsIndexModel
import kotlinx.android.extensions.LayoutContainer

class TermsIndexAdapter(val act: Activity,
                        private val arrayModel: ArrayList<TermsIndexModel>,
                        val onTermIndexClickListener: OnTermIndexClickListener)
    : RecyclerView.Adapter<TermsIndexAdapter.ViewHolder>()
{

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = arrayModel[position]
        holder.bindTerm(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.view_terms_index,parent,false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

   inner class ViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView)
                                                             ,View.OnClickListener,LayoutContainer
   {

       init {

           // The listener is attached once per holder, not on each bind, because the holder
           // handles clicks for whichever row it currently shows.
           containerView.findViewById<LinearLayout>(R.id.termIndexLayout).setOnClickListener(this)

       }

       fun bindTerm(model: TermsIndexModel)
       {

           // The trim predicate strips every leading and trailing character up to and including
           // space, so control characters go as well.
           containerView.findViewById<MyTextViewRegular>(R.id.txtTermIndexTitle).text = model.strTitle.trim { it <= ' ' }
           containerView.findViewById<ImageView>(R.id.imgTermIndexSelected)
                   .visibility = if(model.isSelected) View.VISIBLE else View.GONE

           // Selected rows get the green gradient with white text, unselected rows the white
           // rectangle with dark text. Both branches are applied on every bind, so a recycled view
           // keeps no stale look.
           containerView.findViewById<LinearLayout>(R.id.termIndexLayout)
                   .setBackgroundResource(if (model.isSelected) R.drawable.grad_green else R.drawable.white_rect)

           containerView.findViewById<MyTextViewRegular>(R.id.txtTermIndexTitle)
                   .setTextColor(ContextCompat.getColor(act
                           ,if (model.isSelected) android.R.color.white else R.color.colorBlackDark))

       }

       override fun onClick(v: View) {
           val id = v.id
           when(id)
           {
               R.id.termIndexLayout -> {
                   onTermIndexClickListener.onTermIndexClick(adapterPosition)
               }
           }
       }
   }

    interface OnTermIndexClickListener
    {

        fun onTermIndexClick(position: Int)

    }

}
