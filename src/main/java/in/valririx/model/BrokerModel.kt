/*
 * Mutable broker entry with a default for every parameter, so it can be built empty and filled in
 * later.
 */
package `in`.valririx.model

import java.io.Serializable

/**
 * Not a data class, so equality is by identity; Java serialization needs ParentModel and
 * ColumnValueModel to be serializable too.
 */
class BrokerModel(var arrayParentModel: MutableList<ParentModel> = mutableListOf(),
                  var brokerId: String = "",
                  var brokerName: String = "",
                  var brokerImage: String = "",
                  var arrayColumnValueModel: ArrayList<ColumnValueModel> = arrayListOf(),
                  var isRecommended: Boolean = false,
                  var isCompared: Boolean = false,
                  var rating: Float = 0f) : Serializable
