// Stand-in for Anko (org.jetbrains.anko, not on Maven Central): AnkoInternals.internalStartActivity,
// which the app calls directly (AdvancedStockScreenerFilterActivity) and which startActivity<T>()
// uses; plus the typed filling of a Bundle from key/value pairs that it and bundleOf share.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    /** Starts [activity] from [ctx] with the pairs as intent extras. */
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        if (params.isNotEmpty()) intent.putExtras(toBundle(params))
        ctx.startActivity(intent)
    }

    /** Each pair put into a Bundle by the type of its value. */
    internal fun toBundle(params: Array<out Pair<String, Any?>>): Bundle {
        val b = Bundle()
        for ((key, value) in params) {
            when (value) {
                null -> b.putString(key, null)
                is String -> b.putString(key, value)
                is CharSequence -> b.putCharSequence(key, value)
                is Int -> b.putInt(key, value)
                is Long -> b.putLong(key, value)
                is Boolean -> b.putBoolean(key, value)
                is Double -> b.putDouble(key, value)
                is Float -> b.putFloat(key, value)
                is Short -> b.putShort(key, value)
                is Byte -> b.putByte(key, value)
                is Char -> b.putChar(key, value)
                is Bundle -> b.putBundle(key, value)
                is Parcelable -> b.putParcelable(key, value)
                is IntArray -> b.putIntArray(key, value)
                is LongArray -> b.putLongArray(key, value)
                is BooleanArray -> b.putBooleanArray(key, value)
                is DoubleArray -> b.putDoubleArray(key, value)
                is FloatArray -> b.putFloatArray(key, value)
                is Serializable -> b.putSerializable(key, value)
                else -> throw IllegalArgumentException(
                    "Value of type ${value.javaClass.name} for key \"$key\" cannot be put in a Bundle"
                )
            }
        }
        return b
    }
}
