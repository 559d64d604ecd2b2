/*
 * Gson-mapped wrapper holding the list read from the arrayOfParticipants JSON field.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class ParticipantWiseOiChildModel(
    @SerializedName("arrayOfParticipants")
    var arrayOfParticipants: List<ArrayOfParticipant>
)
