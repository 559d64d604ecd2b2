/*
 * Binds each FibRetracementModel to a row_fib_retracement row, showing its strTitle and strValue
 * strings unchanged in two text views. There is no per-position styling, so bind only overwrites
 * the two texts, which fully refreshes a recycled holder.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.FibRetracementModel
import kotlinx.android.extensions.LayoutContainer

class FibRetracementAdapter(private val act: Activity, private val arrayModel: ArrayList<FibRetracementModel>) :
    RecyclerView.Adapter<FibRetracementAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_fib_retracement, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = arrayModel.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), LayoutContainer {
        override val containerView: View?
            get() = itemView

        private val tvTitle: MyTextViewRegular = v.findViewById(R.id.Vq)
        private val tvValue: MyTextViewRegular = v.findViewById(R.id.wr)

        fun bind(model: FibRetracementModel) {
            tvTitle.text = model.strTitle
            tvValue.text = model.strValue
        }
    }
}
