/*
 * Holds a header with lower, actual and upper values; every field is mutable and defaults to empty
 * or zero.
 */
package `in`.valririx.model

import androidx.annotation.Keep

@Keep
data class VolumeModel(var strHeader: String="",
                       var lowerLimitValue: Double=0.0,
                       var actualValue: Double=0.0,
                       var upperLimitValue: Double=0.0
)
