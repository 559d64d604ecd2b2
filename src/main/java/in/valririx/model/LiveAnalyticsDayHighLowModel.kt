/*
 * Holds time, lowest and highest text plus two color resource ids, both defaulting to
 * R.color.grey_6.
 */
package `in`.valririx.model

import `in`.valririx.R

class LiveAnalyticsDayHighLowModel(var time:String="" ,
                                   var lowest:String ="" , var highest:String ="" ,
                                   var colorResLowest : Int  = R.color.grey_6,
                                   var colorResHighest : Int = R.color.grey_6)
