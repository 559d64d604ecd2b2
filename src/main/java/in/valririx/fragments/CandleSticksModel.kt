/*
 * One candlestick list row; isSelected is its only mutable field.
 */
package `in`.valririx.fragments

data class CandleSticksModel(val isHeading:Boolean, val title:String, val value:String, val icon:Int, var isSelected:Boolean)
