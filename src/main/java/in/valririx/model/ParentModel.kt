/*
 * Models one collapsible list group: a title and child rows handed to the ExpandableGroup base,
 * plus a flag and resource ints for display. Reassigning mTitle or mItems later does not change
 * what the base received.
 */
package `in`.valririx.model

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

data class ParentModel(
    var mTitle: String,
    var mItems: List<ChildModel> = ArrayList(),
    var isExpandable: Boolean = true,
    var imgIconRes: Int = 0,
    var colorTint: Int = 0
) :ExpandableGroup<ChildModel>(mTitle,mItems){


    /**
     * Fixed section titles available as group headings.
     */
    companion object {
        val TITLE_1 = "Exchanges Enabled"
        val TITLE_2 = "Brokerage"
        val TITLE_3 = "Transaction Charges"
        val TITLE_4 = "Plan to Reduce Brokerage"
        val TITLE_5 = "Trading Platforms"
        val TITLE_6 = "Other Investment Options"
        val TITLE_7 = "Free Live Charts"
        val TITLE_8 = "Back Office Reports"
    }
}
