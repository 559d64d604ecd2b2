/*
 * Lists Nifty50StockModel entries as rows inflated from row_nifty_contributor. Every row gets the
 * same points colour, which the positive flag picks once for the whole adapter. onBindViewHolder
 * fills a holder from its list entry. Tapping a row sends that entry's stockTitle to
 * MyUtils.goToStockDetailPage.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.Nifty50StockModel
import `in`.valririx.utils.MyUtils

import kotlinx.android.extensions.LayoutContainer

class Nifty50StockAdapter(
    val act: Activity,
    private val arrayModel: ArrayList<Nifty50StockModel>,
    private val positive: Boolean
) :
    RecyclerView.Adapter<Nifty50StockAdapter.ViewHolder>() {

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener,
        LayoutContainer {

        override val containerView: View?
            get() = itemView

        /**
         * Each of these getters calls findViewById on itemView every time it is read, so no view
         * references are stored in the holder.
         */
        private val relItem: RelativeLayout
            get() = itemView.findViewById(R.id.relItem)

        private val tvCompName: MyTextViewRegular
            get() = itemView.findViewById(R.id.tvCompName)

        private val tvPoints: MyTextViewRegular
            get() = itemView.findViewById(R.id.tvPoints)

        private val viewLine: View
            get() = itemView.findViewById(R.id.viewLine)

        init {
            relItem.setOnClickListener(this)
        }

        fun bind(model: Nifty50StockModel) = with(itemView) {
            tvCompName.text = model.stockTitle
            tvPoints.text = "${model.stockPoints} pts"
            // Because positive is fixed at construction, every row in the same adapter shares one
            // colour: light_green when it is true, red otherwise.
            tvPoints.setTextColor(
                ContextCompat.getColor(
                    act,
                    if (positive) R.color.light_green else R.color.red
                )
            )

            // itemCount here is the outer adapter's count. With 10 entries, only the row at
            // position 9 hides its divider line.
            viewLine.visibility =
                if (itemCount - 1 == adapterPosition) View.GONE else View.VISIBLE

        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.relItem -> {
                    val pos = adapterPosition
                    // NO_POSITION is returned while the row is detached or being removed, and
                    // indexing arrayModel with it would throw.
                    if (pos != RecyclerView.NO_POSITION) {
                        MyUtils.goToStockDetailPage(act, arrayModel[pos].stockTitle, false, false)
                    }
                }
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(act)
                .inflate(
                    R.layout.row_nifty_contributor,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }
}
