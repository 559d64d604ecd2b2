/*
 * Shows watch-list companies as cards, hiding the NIFTY BANK, NIFTY 50 and SENSEX index rows, and
 * lets the user toggle companies into a second list of selected companies capped at maxSelection.
 * Both lists are held by reference. A click adds the model to arraySelectedCompanies or removes
 * it, so the list passed in is the one that changes, and getSelectedCompanies returns that same
 * object. bind colours each card by whether its model is in the selected list. With showDetails it
 * also fills the high/low and open/close lines and takes the line colour from the model. After
 * each row click the row is redrawn, and the click is then passed to the optional
 * OnCompanyClickListener.
 */
package `in`.valririx.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.WatchListCompanyModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_company_grid.*
import kotlinx.android.synthetic.main.row_company_grid.view.*

import org.jetbrains.anko.backgroundColor

/**
 * With selectable false, taps never change the selected list and cards keep their colours.
 * showDetails turns on the price lines. maxSelection limits how many companies can be selected, 30
 * by default.
 */
class EditWatchListAdapter(private var arrayCompanyModel:ArrayList<WatchListCompanyModel>,
                           private var arraySelectedCompanies:ArrayList<WatchListCompanyModel>,
                           private val selectable:Boolean = true,
                           private val showDetails:Boolean = false,
                           private val maxSelection:Int = 30) :
    RecyclerView.Adapter<EditWatchListAdapter.ViewHolder>(){

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayCompanyModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).
            inflate(R.layout.row_company_grid, parent, false)
        return ViewHolder(view)
    }

    /**
     * The index is not checked, so an index outside the list throws IndexOutOfBoundsException.
     */
    fun getCompanyModel(index:Int):WatchListCompanyModel{
        return arrayCompanyModel[index]
    }

    /**
     * Stores the given list itself, not a copy, and rebinds every row.
     */
    fun setCompanyModels(list: ArrayList<WatchListCompanyModel>){
        this.arrayCompanyModel = list
        notifyDataSetChanged()
    }

    fun getSelectedCompanies() = arraySelectedCompanies

    fun setSelectedCompanies(list: ArrayList<WatchListCompanyModel>){
        this.arraySelectedCompanies = list
        notifyDataSetChanged()
    }

    /**
     * Stays null until set; without it, clicks still update the selection.
     */
    private var listener:OnCompanyClickListener? = null

    fun setOnCompanyClickListener(listener: OnCompanyClickListener){
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return arrayCompanyModel.size
    }

    inner class ViewHolder(v:View): RecyclerView.ViewHolder(v),View.OnClickListener, LayoutContainer{


        init {
            llMain.setOnClickListener(this)
        }

        override val containerView: View
            get() = itemView

        @SuppressLint("SetTextI18n")
        fun bind(model: WatchListCompanyModel){
            itemView.tvSymbol.text = model.symbolName


            Log.i("ListItemsName",model.symbolName)

            // Index rows are hidden and take no space
            if (!model.symbolName.contains("NIFTY BANK") && !model.symbolName.contains("NIFTY 50") && !model.symbolName.contains("SENSEX")) {
                itemView.visibility = View.VISIBLE
                // Holders are recycled, so the full-size params must be put back here. Otherwise a
                // holder that last showed an index row would keep its 0x0 size and stay invisible.
                itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            } else {
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0,0)
            }

            if(selectable){
                // contains compares by the model's equals.
                if(arraySelectedCompanies.contains(model)){
                    viewLine.setBackgroundResource(R.color.colorPrimary)
                    cvContainer.setCardBackgroundColor(ContextCompat.getColor(itemView.context,
                        R.color.white))
                }else{
                    viewLine.setBackgroundResource(R.color.light_gray)
                    cvContainer.setCardBackgroundColor(ContextCompat.getColor(itemView.context,
                        R.color.lightestGray))
                }

            }

            // viewLine is coloured here after the selection colour above, so when both options are
            // on, lineClrRes decides the line colour.
            if(showDetails){

                try {
                    tvSymbol.textSize = 18f
                } catch (e : Exception){  }

                // Both values must be non-empty. For example, high "120" with low "" hides the
                // whole high/low line.
                if (model.high.isNotEmpty() && model.low.isNotEmpty()) {
                    tvHigh.text = "High : " + model.high
                    tvLow.text = "Low : " + model.low
                    llHighLow.visibility = View.VISIBLE
                } else {
                    llHighLow.visibility = View.GONE
                }
                if (model.open.isNotEmpty() && model.close.isNotEmpty()) {
                    llOpenClose.visibility = View.VISIBLE
                    tvOpen.text = "Open : " + model.open
                    tvClose.text = "Close : " + model.close
                } else {
                    llOpenClose.visibility = View.GONE
                }

                viewLine.backgroundColor = ContextCompat.getColor(itemView.context,model.lineClrRes)
            }
        }

        override fun onClick(view: View) {
            when {
                (view.id == R.id.llMain) && adapterPosition >= 0 -> {
                    val company = arrayCompanyModel[adapterPosition]
                    if(selectable){
                        when {
                            // A selected company can always be removed, but a new one is added
                            // only below the cap. With maxSelection 30 and 30 selected, a tap on
                            // an unselected company shows the toast and leaves the list unchanged.
                            arraySelectedCompanies.contains(company) -> {
                                arraySelectedCompanies.remove(company)
                            }
                            arraySelectedCompanies.size < maxSelection -> {
                                arraySelectedCompanies.add(company)
                            }
                            else -> {
                                Toast.makeText(view.context, "Max. limit reached!", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                    notifyItemChanged(adapterPosition)
                    // The listener is called whether or not the selection changed, including when
                    // the limit was reached or selectable is false.
                    listener?.onCompanyClick(adapterPosition, company)
                }
            }
        }


    }

    interface OnCompanyClickListener{
        fun onCompanyClick(position:Int, companyModel: WatchListCompanyModel)
    }
}
