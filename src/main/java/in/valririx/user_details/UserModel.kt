package `in`.valririx.user_details

/**
 * The signed-in (or guest) user as stored on the device by [UserDetails]. A fresh model is the
 * signed-out state: no userId, no token.
 */
data class UserModel(
        var userId: String = "",
        var token: String = "",
        var userFcmToken: String = "",
        var userAndroidId: String = "",
        var userName: String? = "",
        var userEmail: String = "",
        var userPhone: String? = "",
        var userPassword: String? = "",
        var userFbId: String = "",
        var userSocialFlag: Int = 0,
        var sessionCount: Int = 0,
        var myWalletAmt: String? = "0",
        var myReferralCode: String? = "",
        var eodAlert: Boolean? = false,
        var isEmailVerified: Boolean = false,
        var isPhoneNoVerified: Boolean = false,
        var ad_free: Boolean = false
) {
    /** Ads show unless the user's plan makes the app ad-free. */
    var showAds: Boolean
        get() = !ad_free
        set(value) {
            ad_free = !value
        }
}
