/*
 * Holds one user's profile, contact, membership, verification and wallet details as a single
 * immutable record with snake_case property names; as a data class, its equals, hashCode, copy and
 * toString cover every listed property.
 */
package `in`.valririx.model

/**
 * All thirty-two properties are non-nullable and have no defaults, so every value must be
 * supplied; created_at and date_of_birth stay plain strings.
 */
data class UserDetails(
    val annual_income: String,
    val city: String,
    val country: String,
    val created_at: String,
    val dark_mode: Boolean,
    val date_of_birth: String,
    val email: String,
    val email_verified: Boolean,
    val eod_alert: Boolean,
    val gender: String,
    val gst_no: String,
    val industry: String,
    val is_renewal: Boolean,
    val key: String,
    val membership_flag: String,
    val msg: String,
    val my_referral_code: String,
    val name: String,
    val occupation: String,
    val old_password: Boolean,
    val phone_no: String,
    val pincode: Int,
    val plan_type: String,
    val result: String,
    val state: String,
    val trial_membership_code: String,
    val user_id: Int,
    val user_otp: String,
    val user_otp_verified: Boolean,
    val user_social_flag: Int,
    val wallet_amount: Double,
    val was_prime_member: Boolean
)
