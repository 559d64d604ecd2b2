/*
 * Shows NewsModel entries as rows inflated from row_news and hands taps to two listeners supplied
 * by the caller. onCreateViewHolder builds a ViewHolder, which registers its own click handling.
 * onBindViewHolder then fills that holder from the list entry at the given position. A click reads
 * the holder's current position and passes either that entry's sourceUrl or the row's views to the
 * matching listener interface.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.os.Build
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import `in`.valririx.R
import `in`.valririx.model.NewsModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_news.*

class NewsListAdapter(
    val act: Activity,
    val arrayNewsModel: ArrayList<NewsModel>,
    val listener: OnNewsClickListener,
    val moreClickListener: OnMoreClickListener
) : RecyclerView.Adapter<NewsListAdapter.ViewHolder>() {

    // The synthetic row_news views such as tvNewsTitle are resolved against containerView, so this
    // holder returns itemView there.
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener,
        LayoutContainer {

        override val containerView: View?
            get() = itemView

        init {
            // The logo image is loaded once for each holder, not on every bind; bind only switches
            // its visibility for each entry.
            Glide.with(act).load(R.drawable.nt_logo_full).into(imgNiftyLogo)
            linNews.setOnClickListener(this)
            imgMore.setOnClickListener(this)
        }

        fun bind(model: NewsModel) = with(itemView) {
            // Trimming with it <= ' ' removes leading and trailing spaces and control characters,
            // so "\n Title\t" is shown as "Title".
            tvNewsTitle.text = model.newsTitle.trim { it <= ' ' }
            tvDate.text = model.newsDateAgo.trim { it <= ' ' }

            tvNewsAuthor.text = "By ${model.newsAuthor}"

            // Only descriptions that contain "<img" are parsed as HTML; all other text, markup
            // included, is shown as trimmed plain text.
            if (!model.newsDesc.contains("<img")) {
                tvNewsDesc.text = model.newsDesc.trim { it <= ' ' }
            } else {
                val htmlDesc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The overload that takes flags exists only from API level N, which is why the
                    // version check is here.
                    Html.fromHtml(model.newsDesc, 63)
                } else {
                    Html.fromHtml(model.newsDesc)
                }
                tvNewsDesc.text = htmlDesc
            }

            // A trimmed image value of five characters or fewer, such as "" or "abc", hides the
            // image; a longer value is passed to Glide untrimmed.
            if (model.newsImage.trim { it <= ' ' }.length > 5) {
                imgNews.visibility = View.VISIBLE
                Log.d("NewsImage", "${model.newsImage}")
                Glide.with(act).load(model.newsImage).into(imgNews)
            } else {
                imgNews.visibility = View.GONE
            }

            imgNiftyLogo.visibility =
                if (model.showNiftyLogo) View.VISIBLE else View.GONE
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.linNews -> {
                    // The guard skips NO_POSITION (-1), which a holder reports while its row is
                    // being removed, so the list lookup cannot go out of range.
                    if (adapterPosition >= 0)
                        listener.onNewsClick(
                            adapterPosition,
                            arrayNewsModel[adapterPosition].sourceUrl
                        )
                }
                R.id.imgMore -> {
                    if (adapterPosition >= 0)
                        moreClickListener.onMoreClick(
                            adapterPosition,
                            view,
                            imgNiftyLogo,
                            linItem
                        )
                }

            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayNewsModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(act).inflate(
                R.layout.row_news,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return arrayNewsModel.size
    }

    interface OnNewsClickListener {
        fun onNewsClick(position: Int, sourceUrl: String)
    }

    interface OnMoreClickListener {
        fun onMoreClick(
            position: Int,
            view: View,
            imgNiftyLogo: ImageView,
            linItem: LinearLayout
        )
    }

}
