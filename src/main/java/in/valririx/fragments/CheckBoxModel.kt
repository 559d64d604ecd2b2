/*
 * Checkbox row data; isSelected is its only mutable field.
 */
package `in`.valririx.fragments

data class CheckBoxModel(val index:Int, val isTitle:Boolean, val title:String, var isSelected:Boolean, val value:String, val days:Int, val condtion:Boolean)
