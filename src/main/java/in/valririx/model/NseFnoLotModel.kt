/*
 * Serializable record of an underlying and symbol, two three-slot string arrays for month values
 * and headers, and a list of month models. Equality and hashing are overridden so both arrays
 * count by content rather than by reference.
 */
package `in`.valririx.model

import java.io.Serializable

/**
 * Both default arrays have three slots, each null until assigned.
 */
data class NseFnoLotModel(
    var strUnderlying: String = "",
    var strSymbol: String = "",
    @Suppress("UNCHECKED_CAST")
    var arrMonthValues: Array<String> = arrayOfNulls<String>(3) as Array<String>,
    @Suppress("UNCHECKED_CAST")
    var arrMonthHeaders: Array<String> = arrayOfNulls<String>(3) as Array<String>,
    var arrayNseMonthModel : ArrayList<NseFnOMonthModel> = arrayListOf()
) : Serializable {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other fails this check, because null?.javaClass is null.
        if (javaClass != other?.javaClass) return false

        other as NseFnoLotModel

        if (strUnderlying != other.strUnderlying) return false
        if (strSymbol != other.strSymbol) return false
        if (!arrMonthValues.contentEquals(other.arrMonthValues)) return false
        if (!arrMonthHeaders.contentEquals(other.arrMonthHeaders)) return false
        // The list compares element by element through NseFnOMonthModel's data-class equals.
        if (arrayNseMonthModel != other.arrayNseMonthModel) return false

        return true
    }

    /**
     * Folds the same five fields as equals with factor 31, so equal objects always give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = strUnderlying.hashCode()
        result = 31 * result + strSymbol.hashCode()
        result = 31 * result + arrMonthValues.contentHashCode()
        result = 31 * result + arrMonthHeaders.contentHashCode()
        result = 31 * result + arrayNseMonthModel.hashCode()
        return result
    }
}
