package `in`.valririx.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChildModel(var strTitle: String) : Parcelable {

    var strValue: String = ""

    // A blank value is shown as "N/A"
    constructor(strTitle: String, strValue: String) : this(strTitle) {
        this.strValue = if (strValue.trim { it <= ' ' }.isEmpty()) "N/A" else strValue
    }

}
