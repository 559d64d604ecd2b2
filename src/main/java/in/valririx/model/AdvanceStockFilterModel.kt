/*
 * Wraps a mutable list of main screener filter entries in one object.
 */
package `in`.valririx.model

import java.util.ArrayList

class AdvanceStockFilterModel(var advanceStockMainScreenerFilterModel: ArrayList<AdvanceStockMainScreenerFilterModel>)
