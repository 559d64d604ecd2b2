/*
 * Drives one status panel, a layout holding a message, an image and a button, found by fixed ids
 * in the activity or in a given view. Each show method posts to the UI thread, makes the panel
 * visible, sets a message and image, and attaches the caller's listener to the button. hide posts
 * a change back to GONE. Views are looked up only once, at construction, so the layout must
 * already be inflated by then. Every later call uses safe calls, so a view that was not found is
 * simply skipped.
 */
package `in`.valririx.utils

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import `in`.valririx.R
import `in`.valririx.activities.BrokersListActivity

class InternetErrorOrNoData {
    private var activity: Activity? = null
    private var layout: LinearLayout?= null
    private var messageView: TextView?= null
    private var button: Button?= null
    private var imageView: ImageView?= null

    /**
     * Only BrokersListActivity gets a top padding of sign_up_height, and this call also sets the
     * other three paddings to 0. Other activities are left untouched.
     */
    private fun adjustPadding(){
        when(activity){
            is BrokersListActivity -> {
                layout?.setPadding(0, activity!!.resources.getDimensionPixelSize(R.dimen.sign_up_height), 0, 0)
            }
        }
    }

    constructor(act: AppCompatActivity) {
        activity = act
        // A null or wrongly typed lookup throws on the cast and the exception is swallowed, so
        // that view and every view looked up after it stay null.
        try {
            layout = act.findViewById<View>(R.id.internet_error_or_no_data_layout) as LinearLayout
            messageView = act.findViewById<View>(R.id.text_info) as TextView
            button = act.findViewById<View>(R.id.button_info) as Button
            imageView = act.findViewById<View>(R.id.img_info) as ImageView
        }catch (e: Exception){ }

        // Only this constructor applies the activity-based padding; the view-based constructor
        // does not.
        adjustPadding()
    }

    constructor(act: AppCompatActivity, view: View) {
        activity = act
        try {
            layout = view.findViewById<View>(R.id.internet_error_or_no_data_layout) as LinearLayout
            messageView = view.findViewById<View>(R.id.text_info) as TextView
            button = view.findViewById<View>(R.id.button_info) as Button
            imageView = view.findViewById<View>(R.id.img_info) as ImageView
        }catch (e: Exception){ }
    }

    /**
     * Posting queues the change behind any show call already posted, so the calls take effect in
     * the order they were made.
     */
    fun hide(){
        activity?.runOnUiThread {
            layout?.visibility = View.GONE
        }
    }

    fun showEmptyListWithListener(listener: View.OnClickListener){
        activity?.runOnUiThread {
            layout?.visibility = View.VISIBLE
            // activity was non-null in order to reach runOnUiThread, and nothing in this class
            // clears it afterwards.
            messageView?.text = activity!!.getString(R.string.emptyList)
            imageView?.visibility = View.VISIBLE
            imageView?.setImageResource(R.drawable.img_list_empty)
            button?.setOnClickListener(listener)
        }
    }

    fun showServerErrorWithListener(listener: View.OnClickListener){
        activity?.runOnUiThread {
            layout?.visibility = View.VISIBLE
            messageView?.text = activity!!.getString(R.string.serverError)
            imageView?.visibility = View.VISIBLE
            imageView?.setImageResource(R.drawable.ic_server_error)
            button?.setOnClickListener(listener)
        }
    }

    fun showRetryWithListener(listener: View.OnClickListener){
        activity?.runOnUiThread {
            layout?.visibility = View.VISIBLE
            messageView?.text = activity!!.getString(R.string.somethingWentWrongTryAgain)
            imageView?.visibility = View.VISIBLE
            imageView?.setImageResource(R.drawable.img_internet_error)
            button?.setOnClickListener(listener)
        }
    }

    /**
     * This is the only method that sets the button text, so later show calls keep whatever text
     * was set here. The image shows only when b is true; null or false hides it.
     */
    fun showCustomMessage(listener: View.OnClickListener,
                          strMsg: String,
                          strBtnText: String,
                          b: Boolean? = true){
        activity?.runOnUiThread {
            layout?.visibility = View.VISIBLE
            messageView?.text = strMsg
            imageView?.visibility = if (b == true) View.VISIBLE else View.GONE
            // The image resource is set even when the image is hidden, so it is ready if a later
            // call shows it.
            imageView?.setImageResource(R.drawable.img_internet_error)
            button?.text = strBtnText
            button?.setOnClickListener(listener)
        }
    }

    fun showNoDataWithListener(listener: View.OnClickListener){
        activity?.runOnUiThread {
            layout?.visibility = View.VISIBLE
            messageView?.text = activity!!.getString(R.string.noData)
            imageView?.visibility = View.VISIBLE
            imageView?.setImageResource(R.drawable.img_list_empty)
            button?.setOnClickListener(listener)
        }
    }

    fun showMessageWithListener(listener: View.OnClickListener, msg: String){
        activity?.runOnUiThread {
            layout?.visibility = View.VISIBLE
            messageView?.text = msg
            imageView?.visibility = View.VISIBLE
            imageView?.setImageResource(R.drawable.img_internet_error)
            button?.setOnClickListener(listener)
        }
    }

    fun showInternetErrorWithListener(listener: View.OnClickListener){
        activity?.runOnUiThread {
            layout?.visibility = View.VISIBLE
            messageView?.text = activity!!.getString(R.string.internetError)
            imageView?.visibility = View.VISIBLE
            imageView?.setImageResource(R.drawable.img_internet_error)
            button?.setOnClickListener(listener)
        }
    }
}
