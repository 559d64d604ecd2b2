/*
 * Carries one user's profile, settings, verification flags and account values as a Gson-mapped
 * record, where each SerializedName annotation ties a Kotlin property to its JSON key. Nullable
 * types mark fields allowed to be absent or null; the rest are declared non-null, though Gson
 * fills fields by reflection and does not check that.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Flag types follow the JSON: isEmailVerified and userSocialFlag are Int, while darkMode, eodAlert
 * and isMobileVerify are Boolean. annualIncome is Any?, so Gson keeps whatever shape arrives, such
 * as a Double for 120000 or a String for "120000", and callers must check its type before use.
 */
data class UserDetailsLatest(
    @SerializedName("annual_income")
    val annualIncome: Any?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("dark_mode")
    val darkMode: Boolean,
    @SerializedName("date_of_birth")
    val dateOfBirth: String?,
    @SerializedName("email")
    val email: String,
    @SerializedName("eod_alert")
    val eodAlert: Boolean,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("industry")
    val industry: String?,
    @SerializedName("isEmailVerified")
    val isEmailVerified: Int,
    @SerializedName("key")
    val key: String,
    @SerializedName("membership_flag")
    val membershipFlag: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("my_referral_code")
    val myReferralCode: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("occupation")
    val occupation: String?,
    @SerializedName("old_password")
    val oldPassword: Boolean,
    @SerializedName("option_settings")
    val optionSettings: String?,
    @SerializedName("phone_no")
    val phoneNo: String?,
    @SerializedName("pincode")
    val pincode: String?,
    @SerializedName("plan_type")
    val planType: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("state")
    val state: String?,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("user_otp")
    val userOtp: String,
    @SerializedName("user_otp_verified")
    val userOtpVerified: Boolean,
    @SerializedName("user_social_flag")
    val userSocialFlag: Int,
    @SerializedName("wallet_amount")
    val walletAmount: Double,
    @SerializedName("is_mobile_verify")
    val isMobileVerify: Boolean
)
