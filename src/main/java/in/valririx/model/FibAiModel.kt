/*
 * Describes one indexed band from lowerLimit to higherLimit, with a difference value and a dense
 * flag; toString prints all five fields on one line.
 */
package `in`.valririx.model

data class FibAiModel(var index:Int=0,var valueDiff:Double=0.0, var lowerLimit:Double=0.0
                        , var higherLimit:Double=0.0, //Range means from lowerLimit to higherLimit
                    var isDenseRange:Boolean=false){

    override fun toString(): String {
        return "Index: $index - Lower: $lowerLimit - Higher: $higherLimit - Diff: $valueDiff - Dense: $isDenseRange"
    }

}
