/*
 * Mutable filter state that defaults to the header "Today", an empty day list and zero positions.
 */
package `in`.valririx.model

import java.util.ArrayList

class RangeExpansionFilterModel(var strHeader: String="Today", var arrayDays: ArrayList<String> = ArrayList(), var spinnerSelectionPos: Int = 0, var radioOption: Int = 0)
