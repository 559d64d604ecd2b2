/*
 * Holds one titled list of CompanyModel entries plus an optional Int for the background.
 */
package `in`.valririx.model

data class HomePagerStocksModel(
    var title:String? = null,
    var arrayStocks:List<CompanyModel>? = null,
    var bgDrawableRes:Int? = null
)
