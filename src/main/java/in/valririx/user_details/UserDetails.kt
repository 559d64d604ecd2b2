package `in`.valririx.user_details

import android.content.Context
import com.google.gson.Gson

/**
 * Keeps the current [UserModel] in the app's SharedPreferences, as one JSON value.
 */
class UserDetails(context: Context) {
    private val prefs = context.getSharedPreferences("user_details", Context.MODE_PRIVATE)

    /** The stored user, or a signed-out [UserModel] when none is stored. */
    fun loadUser(): UserModel {
        val json = prefs.getString("user", null) ?: return UserModel()
        return Gson().fromJson(json, UserModel::class.java) ?: UserModel()
    }

    fun saveUser(user: UserModel) {
        prefs.edit().putString("user", Gson().toJson(user)).apply()
    }
}
