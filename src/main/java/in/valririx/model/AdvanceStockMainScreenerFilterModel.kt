/*
 * Pairs a main title string with a single screener filter item.
 */
package `in`.valririx.model

class AdvanceStockMainScreenerFilterModel(var mainTitle:String,var advanceStockScreenerFilterItemModel: AdvanceStockScreenerFilterItemModel)
