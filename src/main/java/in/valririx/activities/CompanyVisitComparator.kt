/*
 * Orders companies by visit count, highest first; comparing 10 visits with 3 gives -7.
 */
package `in`.valririx.activities

import `in`.valririx.model.CompanyModel

internal object CompanyVisitComparator :
    (CompanyModel, CompanyModel) -> Int {
    override fun invoke(model1: CompanyModel, model2: CompanyModel): Int =
        model2.noOfVisits - model1.noOfVisits
}
