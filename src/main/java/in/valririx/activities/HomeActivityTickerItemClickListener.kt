/*
 * Handles a tap on a ticker row by opening the stock detail page for that company's name, with
 * both flags set to false.
 */
package `in`.valririx.activities

import `in`.valririx.adapter.StocksTickerAdapterNew
import `in`.valririx.model.CompanyModel
import `in`.valririx.utils.MyUtils

class HomeActivityTickerItemClickListener(
    private val activity: HomeActivity
) : StocksTickerAdapterNew.OnItemClickListener {
    override fun onItemClick(position: Int, companyModel: CompanyModel) {
        MyUtils.goToStockDetailPage(activity, companyModel.name, false, false)
    }
}
