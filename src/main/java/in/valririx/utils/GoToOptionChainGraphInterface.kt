/*
 * Declares callbacks that an implementer handles to open a call-option graph, a put-option graph,
 * or a chart for a numeric symbol.
 */
package `in`.valririx.utils

interface GoToOptionChainGraphInterface {
    fun openCallOptionGraph(prevSPrice : Double, SPrice : Long, nextSPrice : Double, preOPrice : Double, nextOPrice : Double, yTitle : String)
    fun openPutOptionGraph(prevSPrice : Double, SPrice : Long, nextSPrice : Double, preOPrice : Double, nextOPrice : Double, yTitle : String)
    fun openChartForSymbol(symbol : Long, title : String)
}
