/*
 * Holds one company's price, option and visit figures as a serializable record. Equality and
 * hashing look only at name and id, so two records with different prices still count as the same
 * entry in sets and maps.
 */
package `in`.valririx.model

import java.io.Serializable

data class CompanyModel(
    var name:String = "",var id:String = "", var colorRes:Int = 0,
    var cpValue:Double = 0.0,var ppValue:Double = 0.0,var strikePriceValue:String = "",
    var indexCloseValue:Double = 0.0,var maxPainLevel:Double = 0.0,var curCloseValue:Double = 0.0,var prevCloseValue:Double = 0.0,
    var changePercent:String = "",var date:String = "",var time:String = "",var expiryDate:String = "",
    var noOfVisits:Int = 0,var callsOi:Double = 0.0,var putsOi:Double = 0.0,var open:Double = 0.0,var high:Double = 0.0,var low:Double = 0.0,
    var prevOpen:Double = 0.0,var prevHigh:Double = 0.0,var prevLow:Double = 0.0
):Serializable{
companion object{
    /**
     * Strips every percent sign and parses the rest, so "1.25%" gives 1.25. Any text that fails to
     * parse, such as an empty string, yields 0.0.
     */
    fun changePercentInDouble(strVal:String): Double {
        return try {
            strVal.replace("%","").toDouble()
        }catch (e:Exception){
            0.0
        }
    }
}

    // Two companies are the same when name and id match
    override fun equals(other: Any?): Boolean {
        return if (other is CompanyModel) {
            other.name == name && other.id == id
        } else {
            super.equals(other)
        }
    }

    /**
     * Built from name and id only, matching equals, so equal records share a hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

}
