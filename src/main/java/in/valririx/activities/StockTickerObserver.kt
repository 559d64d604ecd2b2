/*
 * Passes a non-empty company list to the home screen's ticker update; a null or empty list leaves
 * the ticker unchanged.
 */
package `in`.valririx.activities

import `in`.valririx.model.CompanyModel

class StockTickerObserver(
    private val activity: HomeActivity
) : Function1<List<CompanyModel>?, Unit> {
    override fun invoke(companies: List<CompanyModel>?) {
        if (!companies.isNullOrEmpty()) {
            activity.updateStockTicker(companies)
        }
    }
}
