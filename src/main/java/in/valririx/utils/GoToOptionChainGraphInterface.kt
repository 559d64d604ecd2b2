package `in`.valririx.utils

/**
 * Callbacks for opening option chain graphs and charts. Call and put take the same parameters.
 */
interface GoToOptionChainGraphInterface {
    fun openCallOptionGraph(i : Double, t : Long, ltp : Double, changePer : Double, openInterestChange : Double, openInterest : String)
    fun openPutOptionGraph(i : Double, t : Long,ltp : Double, changePer : Double, openInterestChange : Double, openInterest : String)
    fun openChartForSymbol(i : Long, t : String)
}
