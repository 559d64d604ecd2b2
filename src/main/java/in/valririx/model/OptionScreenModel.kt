/*
 * Maps a Gson response holding a status code, message, remark, Ddldata and a ResultData list;
 * every @SerializedName key matches its property name.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionScreenModel(
    @SerializedName("ddldata")
    var ddldata: Ddldata,
    @SerializedName("remark")
    var remark: String,
    @SerializedName("result")
    var result: Int,
    @SerializedName("resultData")
    var resultData: List<ResultData>,
    @SerializedName("resultMessage")
    var resultMessage: String
)
