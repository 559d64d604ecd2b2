/*
 * Sorts home grid items by descending visits; comparing 2 visits against 5 returns 3, putting the
 * second first.
 */
package `in`.valririx.activities

import `in`.valririx.model.HomeNewGridInnerModel

internal object HomeGridVisitComparator :
    (HomeNewGridInnerModel, HomeNewGridInnerModel) -> Int {
    override fun invoke(model1: HomeNewGridInnerModel, model2: HomeNewGridInnerModel): Int =
        model2.noOfVisits - model1.noOfVisits
}
