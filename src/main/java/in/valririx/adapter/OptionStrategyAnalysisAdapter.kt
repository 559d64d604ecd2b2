/*
 * Backs a RecyclerView with a list of OptionStrategyModel items, creating one row per element and
 * casting each element when it is bound.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.OptionStrategyModel

import kotlinx.android.extensions.LayoutContainer

/**
 * Uses the same row_option_strategy layout, and bind leaves every view as inflated. arrayModel
 * starts empty, and rows are inflated from the parent's context.
 */
class OptionStrategyAnalysisAdapter : RecyclerView.Adapter<OptionStrategyAnalysisAdapter.ViewHolder>() {

    private lateinit var act: Activity
    /**
     * Elements must be OptionStrategyModel, because onBindViewHolder casts each one before calling
     * bind.
     */
    private var arrayModel: ArrayList<Any> = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = arrayModel[position]
        holder.bind(model as OptionStrategyModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false lets RecyclerView attach the row itself, while the parent's layout params
        // still apply.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_option_strategy,parent,false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    /**
     * containerView returns itemView, so LayoutContainer lookups stay within this row.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), LayoutContainer {

        override val containerView: View?
            get() = itemView

        fun bind(model: OptionStrategyModel){

        }

    }

}
