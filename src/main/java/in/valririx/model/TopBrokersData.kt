/*
 * Holds one broker entry (names, images, charges, links, rating and display sequence) with a
 * hand-written hash over all thirteen properties.
 */
package `in`.valririx.model

data class TopBrokersData(
    val Broker: String,
    val Broker_App_Image: String,
    val Broker_Image: String,
    val acc_main_chrg: String,
    val acc_opening_chrg: String,
    val affiliate_link: String,
    val broker_rating: Double,
    val equity_deliv_brok: String,
    val equity_intra_brok: String,
    val our_site_url: String,
    val service_type: String,
    val affiliate_link_app: String?,
    val broker_sequence: Int
){
    /**
     * Folds each property in declaration order as result = 31 * result + fieldHash, and Int
     * overflow wraps silently; equals is still generated over the same properties.
     */
    override fun hashCode(): Int {
        var result = Broker.hashCode()
        result = 31 * result + Broker_App_Image.hashCode()
        result = 31 * result + Broker_Image.hashCode()
        result = 31 * result + acc_main_chrg.hashCode()
        result = 31 * result + acc_opening_chrg.hashCode()
        result = 31 * result + affiliate_link.hashCode()
        result = 31 * result + broker_rating.hashCode()
        result = 31 * result + equity_deliv_brok.hashCode()
        result = 31 * result + equity_intra_brok.hashCode()
        result = 31 * result + our_site_url.hashCode()
        result = 31 * result + service_type.hashCode()
        result = 31 * result + (affiliate_link_app?.hashCode() ?: 0)
        // Sequence is added last without scaling, so entries that differ only by sequence 1 versus
        // 2 hash exactly one apart.
        result = 31 * result + broker_sequence
        return result
    }
}
