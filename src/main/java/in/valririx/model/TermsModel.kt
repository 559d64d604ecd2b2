/*
 * Mutable, Serializable record of id, title, description, image URL and progress flag, all
 * defaulted.
 */
package `in`.valririx.model

import java.io.Serializable

data class TermsModel(
    var strId: String = "",
    var strTitle: String = "",
    var strDesc: String = "",
    var strImageUrl: String = "",
    var showProgress: Boolean = false

) : Serializable
