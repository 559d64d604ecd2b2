/*
 * Holds one filter item's id, title, Int Image value and a selection flag that defaults to false.
 */
package `in`.valririx.model

class AdvanceStockScreenerFilterItemModel(var id:String, var title:String, var Image:Int, var isSelected: Boolean = false)
