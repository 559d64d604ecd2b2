/*
 * Fills one section of the home grid with at most 20 titled items. Each tap goes to the shared
 * OnClickItemListener along with sectionIndex, so one listener can serve several sections.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.HomeNewGridInnerModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_market_section_grid_inner.view.*

class HomeNewGridInnerAdapter(
    private val activity: Activity,
    private val models:ArrayList<HomeNewGridInnerModel>,
    var sectionIndex: Int,
    var onClickItemListener: HomeNewListAdapter.OnClickItemListener,
    private val parentTitle: String
): RecyclerView.Adapter<HomeNewGridInnerAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(models[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_market_section_grid_inner,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Rows are capped at 20: 35 models show 20 rows, and 12 show 12. Models after index 19 are
        // never bound.
        return if(models.size <= 20) models.size else 20
    }

    inner class ViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), View.OnClickListener, LayoutContainer {

        init {
            containerView.linGridItem.setOnClickListener(this)
        }

        fun bind(model: HomeNewGridInnerModel){
            // This trims spaces and any control characters at either end, not only spaces.
            containerView.txtTitle.text = model.title.trim { it <= ' ' }

            // For a section whose title contains "most visited" in any letter case, setLines(1)
            // followed by maxLines = 2 leaves the title at one to two lines. toLowerCase uses the
            // default locale.
            if(parentTitle.trim { it <= ' ' }.toLowerCase().contains("most visited"))
            {
                containerView.txtTitle.setLines(1)
                containerView.txtTitle.maxLines = 2
            }
        }

        override fun onClick(view: View) {
            // The full models list is passed, not just the 20 rows shown. Rows map one-to-one from
            // index 0, so the position indexes that same list.
            onClickItemListener.onItemClick(sectionIndex,adapterPosition, models)
        }

    }

}
