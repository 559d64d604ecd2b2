/*
 * Converts user profile data between server JSON, outgoing JSON or maps, and an offline cache.
 * getUserProfileFromJson parses a JSONObject through a MyJSONObject wrapper.
 * getJsonFromUserProfile and getMapFromUserProfile turn the model back into key/value form,
 * writing "" for null fields. getOfflineUserProfile reads cached profile JSON from OfflineResponse
 * and keeps it only when its id matches the current UserModel. Otherwise it builds a minimal
 * profile from UserModel.
 */
package `in`.valririx.model

import android.util.Log
import `in`.valririx.custom.MyJSONObject
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.OfflineResponse
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * Only id, email and name are required; every other field defaults to null or false, so a partial
 * profile can be built from the cached user alone.
 */
data class UserProfileModel(var id:Int,var email:String,var name:String,var phoneNo:String? = null,
                            var gender:String? = null
                            ,var dateOfBirth:String? = null,
                            var country:String? = null,var state:String?= null,
                            var city:String?= null,var pincode:String?= null,var occupation:String? = null
                            ,var industry:String?= null,var annualIncome:String? = null,
                            var userReef:String?=null,var eod_alert:Boolean = false,var is_email_verify:Boolean = false,
                            var isMobileVerify: Boolean = false){
    companion object{

        /**
         * Returns null for null input or when a read throws JSONException. Fields read with get*
         * go through that catch, while the referral code and the three flags use opt* and fall
         * back to defaults. Input keys "user_email" and "user_name" differ from the "email" and
         * "name" keys written by the serializers below.
         */
        @Throws(JSONException::class)
        fun getUserProfileFromJson(jsonObject: JSONObject?) : UserProfileModel?{
            if(jsonObject != null) {
                val jsonObject1 = MyJSONObject(jsonObject)
                Log.i("UserInfo", jsonObject1.toString())
                try {
                    return UserProfileModel(
                            id =  jsonObject1.getInt("id"),
                            email = jsonObject1.getString("user_email"),
                            name = jsonObject1.getString("user_name"),
                            phoneNo = jsonObject1.getString("phone_no"),
                            gender = jsonObject1.getString("gender"),
                            dateOfBirth = jsonObject1.getString("date_of_birth"),
                            country = jsonObject1.getString("country"),
                            state =  jsonObject1.getString("state"),
                            city =   jsonObject1.getString("city"),
                            pincode =   jsonObject1.getString("pincode"),
                            occupation =   jsonObject1.getString("occupation"),
                            industry =    jsonObject1.getString("industry"),
                            annualIncome =  jsonObject1.getString("annual_income"),
                            userReef =   jsonObject1.optString("my_referral_code"),
                            eod_alert = jsonObject1.optBoolean("eod_alert"),
                            is_email_verify = jsonObject1.optBoolean("is_email_verify"),
                            isMobileVerify = jsonObject1.optBoolean("is_mobile_verify")
                    )
                }catch (e:JSONException){
                    Log.v("UserProfileModel","Exc ${e.message}")
                    // One failing field discards the whole profile rather than returning a partial
                    // one.
                    return null
                }
            }else{
                return null
            }
        }

        /**
         * The name key depends on isBusiness: "user_name" when true, "name" otherwise. Null
         * optionals become "", so every listed key is always present. eod_alert is written, but
         * the referral code and the verification flags are not.
         */
        fun getJsonFromUserProfile(userProfileModel: UserProfileModel, isBusiness: Boolean = false) : JSONObject{
            val object1 = JSONObject()
            object1.put("id",userProfileModel.id)
            object1.put("email",userProfileModel.email)
            object1.put(if (isBusiness) "user_name" else "name",userProfileModel.name)
            object1.put("phone_no",userProfileModel.phoneNo ?: "")
            object1.put("gender",userProfileModel.gender ?: "")
            object1.put("date_of_birth",userProfileModel.dateOfBirth ?: "")
            object1.put("country",userProfileModel.country ?: "")
            object1.put("state",userProfileModel.state ?: "")
            object1.put("city",userProfileModel.city ?: "")
            object1.put("pincode",userProfileModel.pincode ?: "")
            object1.put("occupation",userProfileModel.occupation ?: "")
            object1.put("industry",userProfileModel.industry ?: "")
            object1.put("annual_income",userProfileModel.annualIncome ?: "")
            object1.put("eod_alert",userProfileModel.eod_alert)
            Log.v("SaveProfile",object1.toString())
            return object1
        }

        /**
         * Carries the same fields as getJsonFromUserProfile except eod_alert. The id is stored as
         * a string, so id 42 becomes "42".
         */
        fun getMapFromUserProfile(userProfileModel: UserProfileModel, isBusiness: Boolean = false) : HashMap<String, Any>{
            val map = HashMap<String,Any>()
            map["id"] = userProfileModel.id.toString()
            map["email"] = userProfileModel.email
            map[if (isBusiness) "user_name" else "name"] = userProfileModel.name
            map["phone_no"] = userProfileModel.phoneNo ?: ""
            map["gender"] = userProfileModel.gender ?: ""
            map["date_of_birth"] = userProfileModel.dateOfBirth ?: ""
            map["country"] = userProfileModel.country ?: ""
            map["state"] = userProfileModel.state ?: ""
            map["city"] = userProfileModel.city ?: ""
            map["pincode"] = userProfileModel.pincode ?: ""
            map["occupation"] = userProfileModel.occupation ?: ""
            map["industry"] = userProfileModel.industry ?: ""
            map["annual_income"] = userProfileModel.annualIncome ?: ""
            return map
        }

        fun getOfflineUserProfile(offlineResponse: OfflineResponse, userModel: UserModel?): UserProfileModel {
            var userInfo : UserProfileModel? = null
            // The cache is parsed only when non-empty. Malformed cached text makes the JSONObject
            // constructor throw a JSONException, which is not caught here.
            if(!offlineResponse.getUserProfileData().isNullOrEmpty()){
                val userProfile =  UserProfileModel.getUserProfileFromJson(JSONObject(offlineResponse.getUserProfileData()))
                if(userProfile != null){
                    // Compares as strings, so id 42 matches userId "42" but not "042". On a
                    // mismatch the cache holds another user's profile, so it is overwritten with
                    // "{}" and the fallback below is used.
                    if(userProfile.id.toString() != userModel?.userId){
                        offlineResponse.setUserProfileData(JSONObject().toString())
                    }else{
                        userInfo = userProfile
                    }
                }
            }

            if(userInfo == null){
                // The phone is copied only when longer than 5 characters. A null userModel or
                // phone yields 0 through the elvis operator, and a 5-character phone such as
                // "12345" is dropped.
                if(userModel?.userPhone?.length ?:0 > 5){
                    userInfo =  UserProfileModel(
                            id =  userModel!!.userId.toInt(),
                            email = userModel.userEmail,
                            name =  userModel.userName ?: "",
                            phoneNo = userModel.userPhone,
                            eod_alert = userModel.eodAlert ?: false
                    )
                }else {
                    // Both branches dereference userModel with !!, so reaching here requires a
                    // non-null userModel whose userId parses as an Int.
                    userInfo =  UserProfileModel(
                            id =  userModel!!.userId.toInt(),
                            email = userModel.userEmail,
                            name =  userModel.userName ?: "",
                            eod_alert = userModel.eodAlert ?: false
                    )
                }
            }
            // Always non-null at this point: either the matching cached profile or one built from
            // userModel.
            return userInfo
        }

    }
}
