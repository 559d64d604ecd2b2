/*
 * Parcels a title/value pair through a custom Parceler, because @Parcelize covers only the primary
 * constructor and would drop strValue.
 */
package `in`.valririx.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChildModel(var strTitle: String) : Parcelable {

    var strValue: String = ""

    // A blank value is shown as "N/A"
    constructor(strTitle: String, strValue: String) : this(strTitle) {
        // Non-blank input is stored untrimmed.
        this.strValue = if (strValue.trim { it <= ' ' }.isEmpty()) "N/A" else strValue
    }

    companion object : Parceler<ChildModel> {
        override fun ChildModel.write(parcel: Parcel, flags: Int) {
            parcel.writeString(strTitle)
            parcel.writeString(strValue)
        }

        override fun create(parcel: Parcel): ChildModel {
            // Reads in write's order; a null string becomes empty, and setting strValue directly
            // skips the N/A substitution.
            return ChildModel(parcel.readString() ?: "").apply { strValue = parcel.readString() ?: "" }
        }
    }

}
