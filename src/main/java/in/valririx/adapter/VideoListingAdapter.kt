/*
 * Shows a paged list of videos backed by a mutable ArrayList. Type 1 rows show a thumbnail, title
 * and description, plus English and Hindi badges unless isCompact is set. Type 0 is a progress
 * footer: addLoadingFooter appends a placeholder VideoModel and removeLoadingFooter takes it off
 * again. Call removeLoadingFooter before addItems, because getItemViewType treats only the last
 * entry as the footer. Binding goes through PagingBaseViewHolder.setPosition, and clicks report
 * the adapter position to an optional OnVideoClickListener.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.custom_views.MyTextViewRegularGoogle
import `in`.valririx.model.VideoModel

import kotlinx.android.extensions.LayoutContainer

/**
 * arrayVideoModel is stored without a copy, so addItems and the footer methods change the caller's
 * list too.
 */
class VideoListingAdapter(act: Activity, arrayVideoModel: ArrayList<VideoModel>, isCompact: Boolean) :
    RecyclerView.Adapter<PagingBaseViewHolder>() {

    private val isCompact: Boolean
    private val videoList: ArrayList<VideoModel>
    val activity: Activity
    /**
     * True only while the last entry in videoList is the placeholder added by addLoadingFooter.
     * getItemViewType depends on it.
     */
    private var isLoadingFooterShown = false
    /**
     * The three badge colours are resolved once here rather than on every bind.
     */
    private val englishColor: Int
    private val hindiColor: Int
    private val defaultColor: Int
    private var clickListener: OnVideoClickListener? = null

    interface OnVideoClickListener {
        fun onVideoClick(position: Int)
    }

    fun setOnVideoClickListener(listener: OnVideoClickListener) {
        clickListener = listener
    }

    init {
        this.isCompact = isCompact
        this.videoList = arrayVideoModel
        activity = act
        englishColor = ContextCompat.getColor(act, R.color.colorSkyBlue)
        hindiColor = ContextCompat.getColor(activity, R.color.positiveGreen)
        defaultColor = ContextCompat.getColor(activity, R.color.grey_sub)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingBaseViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // 1 inflates a video row, and any other type inflates the progress footer.
        if (viewType == 1){
            val v1 = inflater.inflate(R.layout.row_video_listing, parent, false)
            return ViewHolder(v1)
        }else{
            val v1 = inflater.inflate(R.layout.row_video_progress, parent, false)
            return ProgressHolder(v1)
        }

    }

    override fun onBindViewHolder(viewHolder: PagingBaseViewHolder, position: Int) {
        // The work is done by each holder's setPosition override. ProgressHolder does not override
        // it, so the footer shows no model data.
        viewHolder.setPosition(position)
    }

    /**
     * For example, with 10 entries and the footer shown, position 9 returns 0 and positions 0 to 8
     * return 1. Without the footer, every position is 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoadingFooterShown) {
            if (position == videoList.size - 1) 0 else 1
        } else {
            1
        }
    }

    inner class ViewHolder(itemView: View) : PagingBaseViewHolder(itemView),
        View.OnClickListener, LayoutContainer {
        override val containerView: View?
            get() = itemView

        override fun setPosition(position: Int) {
            super.setPosition(position)
            val bean: VideoModel = videoList[position]

            Glide.with(activity).load(bean.videoThumbnailUrl).placeholder(R.drawable.header_logo_withshadow).centerCrop()
                .into(itemView.findViewById<RoundedImageView>(R.id.R8))
            // Logs the thumbnail URL on every bind.
            Log.d("URL_Thumbnail", "" + bean.videoThumbnailUrl)
            // trim { it <= ' ' } strips spaces and control characters at both ends, the same set
            // that String.trim in Java removes.
            itemView.findViewById<MyTextViewBoldGoogle>(R.id.Yr).text = bean.videoTitle.trim { it <= ' ' }
            itemView.findViewById<MyTextViewRegularGoogle>(R.id.Xr).text = bean.videoDesc.trim { it <= ' ' }
            // Both badges are first reset to their default backgrounds and grey text, because a
            // recycled row keeps the previous video's highlight otherwise.
            if (!isCompact) {
                itemView.findViewById<LinearLayout>(R.id.na).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.oa).setBackgroundResource(R.drawable.video_lang_default_english)
                itemView.findViewById<LinearLayout>(R.id.wa).setBackgroundResource(R.drawable.video_lang_default_hindi)
                itemView.findViewById<MyTextViewBold>(R.id.Cn).setTextColor(defaultColor)
                itemView.findViewById<MyTextViewBold>(R.id.ho).setTextColor(defaultColor)
                // A key counts as present when it is non-blank after trimming and is not the text
                // "null" in any case. So " NULL " is treated as missing and leaves the badge grey.
                if (bean.videoEnglishKey.trim { it <= ' ' }.length > 0 && !bean.videoEnglishKey.trim { it <= ' ' }
                        .equals("null", ignoreCase = true)
                ) {
                    itemView.findViewById<LinearLayout>(R.id.oa).setBackgroundResource(R.drawable.video_lang_selected_english)
                    itemView.findViewById<MyTextViewBold>(R.id.Cn).setTextColor(englishColor)
                }
                if (bean.videoHindiKey.trim { it <= ' ' }.length > 0 && !bean.videoHindiKey.trim { it <= ' ' }
                        .equals("null", ignoreCase = true)
                ) {
                    itemView.findViewById<LinearLayout>(R.id.wa).setBackgroundResource(R.drawable.video_lang_selected_hindi)
                    itemView.findViewById<MyTextViewBold>(R.id.ho).setTextColor(hindiColor)
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.na).visibility = View.GONE
            }
        }

        override fun refresh() {}
        /**
         * position is read when the click happens, so it reflects the row's current slot. Clicks
         * do nothing when no listener is set.
         */
        override fun onClick(view: View?) {
            if (clickListener != null) {
                clickListener!!.onVideoClick(position)
            }
        }

        init {
            // Only the view with id xa forwards clicks, not the whole row.
            itemView.findViewById<LinearLayout>(R.id.xa).setOnClickListener(this)
        }
    }

    inner class ProgressHolder(itemView: View) : PagingBaseViewHolder(itemView) {
        override fun refresh() {}
    }

    /**
     * New items go after whatever is last. If the footer is still present, the placeholder ends up
     * mid-list and is bound as an ordinary row.
     */
    fun addItems(postItems: List<VideoModel>) {
        videoList.addAll(postItems)
        notifyDataSetChanged()
    }

    fun addLoadingFooter() {
        isLoadingFooterShown = true
        // The placeholder takes the last slot, which getItemViewType reports as type 0 while
        // isLoadingFooterShown is true.
        videoList.add(VideoModel())
        notifyItemInserted(videoList.size - 1)
    }

    fun removeLoadingFooter() {
        isLoadingFooterShown = false
        // Removes the last entry whatever it is. On an empty list, position is -1 and getItem
        // throws IndexOutOfBoundsException.
        val position: Int = videoList.size - 1
        val result: VideoModel? = getItem(position)
        if (result != null) {
            videoList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 until videoList.size.
     */
    fun getItem(position: Int): VideoModel {
        return videoList[position]
    }

    companion object
}
