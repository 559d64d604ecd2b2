/*
 * Renders one row per VolumeModel in the list passed to the constructor. Each row shows only that
 * model's lowerLimitValue as text. The list is read directly on every call, so changes the caller
 * makes show up only once the adapter is notified.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.VolumeModel

import kotlinx.android.extensions.LayoutContainer

class VolumeAdapter(
    private val activity : Activity,
    private val volumeList : ArrayList<VolumeModel>
) : RecyclerView.Adapter<VolumeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Inflates with the activity's LayoutInflater, passing parent without attaching, so the
        // row's layout params come from the RecyclerView.
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_volume, parent, false))
    }

    override fun getItemCount(): Int {
        return volumeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(volumeList[position])
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), LayoutContainer {

        override val containerView: View?
            get() = itemView

            fun bind(singleData: VolumeModel) {
                // Concatenating with "" turns any value into its string form, so a null value
                // would display as "null".
                itemView.findViewById<MyTextViewBold>(R.id.Ao).setText("" + singleData.lowerLimitValue)
            }
    }
}
