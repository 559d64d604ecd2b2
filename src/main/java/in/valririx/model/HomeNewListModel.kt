/*
 * Mutable titled section holding a list of HomeNewGridInnerModel cells, empty by default.
 */
package `in`.valririx.model

data class HomeNewListModel(
    var title: String = "",
    var arrayInnerModel: ArrayList<HomeNewGridInnerModel> = arrayListOf()
)
