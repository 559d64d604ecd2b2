/*
 * Holds one table row: a header plus seven value cells and seven matching text color resources.
 * Cells default to null and text to black.
 */
package `in`.valririx.model

data class CompanyTableModel(
    var header:String = "",
    var values:Array<String?>  = arrayOfNulls(7),
    var textColorRes:IntArray = intArrayOf(
        android.R.color.black,android.R.color.black,
        android.R.color.black,android.R.color.black,
        android.R.color.black,android.R.color.black,android.R.color.black
    )
){
    /**
     * Compares the arrays by content, because the generated data class equality would compare
     * array references. hashCode uses content hashes to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CompanyTableModel

        if (header != other.header) return false
        if (!values.contentEquals(other.values)) return false
        if (!textColorRes.contentEquals(other.textColorRes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = header.hashCode()
        result = 31 * result + values.contentHashCode()
        result = 31 * result + textColorRes.contentHashCode()
        return result
    }
}
