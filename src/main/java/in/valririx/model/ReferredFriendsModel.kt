/*
 * Response wrapper listing referral records; remark is typed Any, so any non-null value fits.
 */
package `in`.valririx.model

data class ReferredFriendsModel(val remark:Any,
                                val result: Int,
                                val resultData:List<ReferredFriendsData>,
                                val resultMessage:String)
