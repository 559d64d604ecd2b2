/*
 * Pairs a title string with a value string, both defaulting empty.
 */
package `in`.valririx.model

data class OptionChainFilterOptionsModel (var strTitle:String = "",var strValue:String = "")
