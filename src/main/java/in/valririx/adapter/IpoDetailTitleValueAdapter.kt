/*
 * Binds a list of HomeTileModel entries into rows that show an optional header and then one of two
 * alternative title/value layouts. A constructor flag of 2 forces the alternate layout for every
 * row. onBindViewHolder hands each item to ViewHolder.bindModel. That method picks the layout and
 * decides whether the value is a download tap target or linkified text.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.HomeTileModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.single_ipo_title_value.*

class IpoDetailTitleValueAdapter(act: Activity, arrayTitleValueModel: ArrayList<HomeTileModel>, private val arrExist: Int, private val downloadListener: OnDownloadListener?) :
    RecyclerView.Adapter<IpoDetailTitleValueAdapter.ViewHolder>() {

    private val titleValueModels = arrayTitleValueModel
    private var activity = act


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(titleValueModels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(activity).inflate(R.layout.single_ipo_title_value, parent, false)
        return ViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return titleValueModels.size

    }


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v),
        LayoutContainer {
        override val containerView: View?
            get() = itemView

        fun bindModel(model: HomeTileModel) {
            crt.text = model.titleHeader.trim()
            // The header is hidden with GONE when it is blank after trimming, so a header of "  "
            // takes up no space.
            crt.visibility = if (model.titleHeader.trim().isNotEmpty()) View.VISIBLE else View.GONE
            val title = model.title.toLowerCase()

            // Company name/description rows and adapters of type 2 use the alternate row layout
            if (title.contains("company name")
                || model.title.toLowerCase().contains("company description")
                || arrExist == 2
            ) {
                singleIposDetailTabTvCIpoLL.visibility = View.GONE
                ModelSingleTabTvCIpoLL.visibility = View.VISIBLE
                singleIposTitleTxtView2.text = model.title.trim()
                singleIposValueTxtView1.text = model.value.trim()


            } else {
                ModelSingleTabTvCIpoLL.visibility = View.GONE
                singleIposDetailTabTvCIpoLL.visibility = View.VISIBLE
                singleIposTitleTxtView1.text = model.title.trim()
                singleIposValueTxtView.text = model.value.trim()


            }
            // Holders are recycled, so a click listener left by an earlier Document row is cleared
            // before this item decides whether it needs one.
            singleIposValueTxtView.setOnClickListener(null)
            if (model.title.trim() == "Document") {
                // Only a URL longer than five characters after trimming counts, so "" or "abc"
                // falls through to linkification; the untrimmed URL is what gets passed to the
                // listener.
                if (model.fileUrl.trim().length > 5) {
                    singleIposValueTxtView.setOnClickListener {
                        downloadListener?.onFileDownload(model.fileUrl)
                    }

                } else {
                    Linkify.addLinks(singleIposValueTxtView, Linkify.ALL)
                    Linkify.addLinks(singleIposValueTxtView1, Linkify.ALL)

                }
            } else {
                Linkify.addLinks(singleIposValueTxtView, Linkify.ALL)
                Linkify.addLinks(singleIposValueTxtView1, Linkify.ALL)
            }

        }


    }

    // Implemented by the host to receive the fileUrl of a tapped Document row.
    interface OnDownloadListener {
        fun onFileDownload(url: String)
    }

}
