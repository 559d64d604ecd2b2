/*
 * Immutable record of one referral's creation time, amount and name.
 */
package `in`.valririx.model

data class ReferredFriendsData(val created_at:String,
                               val referralAmount:Double,
                               val referralName:String)
