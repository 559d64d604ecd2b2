/*
 * Lists either terms or term examples in one RecyclerView, depending on which constructor built
 * the adapter. Each constructor fills exactly one of the two lists, and that list decides the item
 * count, the image scale type chosen in each holder's init, and whether onBindViewHolder calls
 * bindTerm or bindExample. Term rows report taps through OnTermClickListener and hand the last
 * row's progress wheel to OnLastItemListener, while example rows use neither listener. Both modes
 * share the view_terms_listing layout and hide the title, description or image as the data
 * requires.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.model.TermExampleModel
import `in`.valririx.model.TermsModel
import kotlinx.android.extensions.LayoutContainer

class TermsListAdapter : RecyclerView.Adapter<TermsListAdapter.ViewHolder> {


    val act: Activity
    private var exampleModels: ArrayList<TermExampleModel>? = null
    private var termModels: ArrayList<TermsModel>? = null
    private var onTermClickListener: OnTermClickListener? = null
    private var onLastItemListener: OnLastItemListener? = null


    /**
     * Term mode keeps both listeners, and exampleModels stays null.
     */
    constructor(act: Activity, arrayTermModel: ArrayList<TermsModel>, onTermClickListener: OnTermClickListener,onLastItemListener: OnLastItemListener)
    {
        this.act = act
        this.termModels = arrayTermModel
        this.onTermClickListener = onTermClickListener
        this.onLastItemListener = onLastItemListener
    }

    /**
     * Example mode keeps only the example list, so neither the click callback nor the last-item
     * callback is ever made.
     */
    constructor(act: Activity, arrayTermModel: ArrayList<TermExampleModel>)
    {
        this.act = act
        this.exampleModels = arrayTermModel
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Term models are checked first. Since only one list is ever set, the else branch serves
        // example mode.
        if (termModels != null && position >= 0)
        {
            val model = termModels?.get(position)
            model?.let {
                holder.bindTerm(it)
            }
        }
        else if (exampleModels != null && position >= 0)
        {
            val model = exampleModels?.get(position)
            model?.let {
                holder.bindExample(it)
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.view_terms_listing,parent,false)
       return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Falls back to the example list when the term list is null, and the constructors always
        // set one of the two.
        return termModels?.size ?: exampleModels!!.size
    }

   inner class ViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView)
                                                             ,View.OnClickListener,LayoutContainer
   {

       // The scale type depends only on the adapter's mode, so it is set once when the holder is
       // created. Example images are shown whole with FIT_CENTER, and term images fill the frame
       // with CENTER_CROP.
       init {
           containerView.findViewById<LinearLayout>(R.id.termItemLayout).setOnClickListener(this)
           if(exampleModels!=null)
           {
               containerView.findViewById<ImageView>(R.id.imgTerm).scaleType = ImageView.ScaleType.FIT_CENTER
           }
           else if(termModels!=null)
           {
               containerView.findViewById<ImageView>(R.id.imgTerm).scaleType = ImageView.ScaleType.CENTER_CROP
           }

       }

       fun bindTerm(model: TermsModel)
       {
           containerView.findViewById<MyTextViewRegular>(R.id.txtTermTitle).text = model.strTitle.trim { it <= ' ' }
           containerView.findViewById<MyTextViewRegular>(R.id.txtTermDesc)
                   .setHtmlText(model.strDesc)

           // A title whose trimmed text is the word null in any letter case is hidden. For
           // example, a strTitle of " NULL " gives View.GONE.
           containerView.findViewById<MyTextViewRegular>(R.id.txtTermTitle).visibility =
                   if(model.strTitle.trim { it <= ' ' }.equals("null",true)) View.GONE
                   else View.VISIBLE

           Log.v("ImgUrlT","url ${model.strImageUrl}")
           // Only a trimmed URL longer than four characters is loaded. An empty string, or the
           // text null with its four characters, hides the image instead.
           if(model.strImageUrl.trim { it <= ' ' }.length>4)
           {
               Glide.with(act)
                       .load(model.strImageUrl)
                       .placeholder(R.drawable.rect_grey_light)
                       .into(containerView.findViewById<ImageView>(R.id.imgTerm))
               containerView.findViewById<ImageView>(R.id.imgTerm).visibility = View.VISIBLE
           }
           else
           {
               containerView.findViewById<ImageView>(R.id.imgTerm).visibility = View.GONE
           }



           // On the last term the listener takes over the progress wheel
           if(adapterPosition==(termModels!!.size-1))
           {
               // With 10 terms, only the row at position 9 reaches this call.
               onLastItemListener?.onLastItem(containerView.findViewById(R.id.progress))
           }
           else
           {
               // Every other row hides the wheel, so a recycled view that once held the last row
               // stops showing it.
               containerView.findViewById<ProgressWheel>(R.id.progress).visibility = View.GONE
           }
       }

       fun bindExample(model: TermExampleModel)
       {

           // Example rows never show a title, and their content goes in the description view.
           containerView.findViewById<MyTextViewRegular>(R.id.txtTermTitle).visibility = View.GONE

           containerView.findViewById<MyTextViewRegular>(R.id.txtTermDesc)
                   .text = model.spanContent
           // spanContent is turned into a string only for this test. The text set just above keeps
           // its spans.
           containerView.findViewById<MyTextViewRegular>(R.id.txtTermDesc)
                   .visibility = if (model.spanContent.toString().trim { it <= ' ' }.equals("null",true))
               View.GONE else View.VISIBLE

           Log.v("ImgUrlT","url ${model.imageUrl}")
           if(model.imageUrl.trim { it <= ' ' }.length>4)
           {
               // The image is loaded straight into the ImageView, so a rebind replaces any earlier
               // load. The view is made visible before the load completes.
               Glide.with(act)
                       .load(model.imageUrl)
                       .placeholder(R.drawable.rect_grey_light)
                       .into(containerView.findViewById<ImageView>(R.id.imgTerm))
               containerView.findViewById<ImageView>(R.id.imgTerm).visibility = View.VISIBLE
           }
           else
           {
               containerView.findViewById<ImageView>(R.id.imgTerm).visibility = View.GONE
           }


           // Text size, colour and a 200-line limit are applied on each example bind. Since an
           // adapter binds only one kind of row, these settings never reach term rows.
           containerView.findViewById<MyTextViewRegular>(R.id.txtTermDesc).setTextSize(16.0f)
           containerView.findViewById<MyTextViewRegular>(R.id.txtTermDesc).setTextColor(ContextCompat.getColor(act, R.color.colorBlackDark))
           containerView.findViewById<MyTextViewRegular>(R.id.txtTermDesc).maxLines = 200


       }

       override fun onClick(v: View) {
           val id = v.id
           when(id)
           {
               R.id.termItemLayout -> {
                   // Adapters built for examples have no click listener, so tapping an example
                   // does nothing. A row without a position is ignored too.
                   if (onTermClickListener!=null && adapterPosition != RecyclerView.NO_POSITION)
                   {
                       onTermClickListener!!.onTermClick(adapterPosition)
                   }
               }
           }
       }
   }

    interface OnLastItemListener
    {

        fun onLastItem(progressWheel: ProgressWheel)

    }

    interface OnTermClickListener
    {

        fun onTermClick(position: Int)

    }

}
