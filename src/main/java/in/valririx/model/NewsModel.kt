/*
 * Turns an RSS-style XML feed string into a deduplicated, newest-first list of NewsModel items.
 * parseNewsJson parses the text with getDomElement, then walks each item element, reading fields
 * through getValue and getElementValue with tag names supplied by NewsListFragment. Each model
 * gets its sourceUrl before setNewsDateFun runs, because the date pattern is chosen from that URL.
 * containsObject then rejects items older than 48 hours and items that repeat a title, image or
 * description already kept, and the survivors are sorted by parsed date.
 */
package `in`.valririx.model

import android.os.Parcelable
import android.text.format.DateUtils
import android.util.Log
import `in`.valririx.extension_funcs.toSpanned
import `in`.valririx.fragments.NewsListFragment
import java.io.IOException
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlinx.android.parcel.Parcelize
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.SAXException

/**
 * dtNewsDate defaults to the moment of construction, so an item whose date fails to parse keeps
 * that time and passes the 48-hour age check.
 */
@Parcelize
data class NewsModel(
    var newsTitle:String="",
    var newsDesc:String="",
    var newsDate:String="",
    var newsAuthor:String="",
    var newsUrl:String="",
    var newsLongDesc:String="",
    var newsImage:String="",
    var newsDateAgo:String="",
    var dtNewsDate:Date?= Date(),
    var sourceUrl:String="",
    var showNiftyLogo:Boolean= false
) : Parcelable {
    companion object {
        fun parseNewsJson(
            response: String,
            url: String,
            titleTag: String
        ): ArrayList<NewsModel> {
            var arrayNewsModel = arrayListOf<NewsModel>()
            // An empty response skips parsing and returns an empty list.
            if (response != "") {
                try {

                    // If parsing fails, getDomElement returns null and the !! throws, which the
                    // catch below turns into an empty result.
                    val doc = getDomElement(response)!!
                    Log.d("DocElement", "" + doc.documentURI)
                    val nl = doc.getElementsByTagName(NewsListFragment.getItemTagValue())

                    // looping through all item nodes
                    for (i in 0 until nl.length) {
                        val e = nl.item(i) as Element

                        val newsModel = NewsModel()
                        newsModel.newsTitle = getValue(e, NewsListFragment.getTitleTagValue())
                        // Must come before setNewsDateFun, which reads sourceUrl to pick the date
                        // pattern.
                        newsModel.sourceUrl = url
                        newsModel.setNewsDateFun(getValue(e, NewsListFragment.getPubDateTagValue()))

                        newsModel.newsUrl = getValue(e, NewsListFragment.getLinkTagValue())
                        // toSpanned().toString() reduces the description markup to plain text.
                        newsModel.newsDesc = getValue(e, NewsListFragment.getDescriptionTagValue()).toSpanned().toString()
                        newsModel.newsAuthor = titleTag

                        if (titleTag.equals("Economic Times", true)) {
                            newsModel.newsImage = getValue(e, NewsListFragment.getImageTagValue())
                            newsModel.newsLongDesc =
                                getValue(e, NewsListFragment.getArticleBodyTagValue()).toSpanned().toString()
                        }

                        // For every titleTag other than Bloomberg Quint (case-insensitive),
                        // newsLongDesc ends up as the plain-text description.
                        newsModel.newsLongDesc = if (titleTag.equals("Bloomberg Quint", true)) {
                            getValue(e, NewsListFragment.getContentEncodedTagValue()).toSpanned().toString()

                        } else {
                            newsModel.newsDesc
                        }

                        // A true result means skip: the item is either too old or a duplicate of
                        // one already in the list.
                        if (!containsObject(arrayNewsModel, newsModel)) {
                            arrayNewsModel.add(newsModel)
                        }


                    }


                    // newest first; entries without a date compare as equal
                    arrayNewsModel.sortWith { first, second ->
                        if (first.dtNewsDate != null && second.dtNewsDate != null) {
                            // Reversing the operands gives descending order, so the latest date
                            // comes first.
                            second.dtNewsDate!!.compareTo(first.dtNewsDate)
                        } else {
                            0
                        }
                    }

                    Log.e(
                        "NewsModel",
                        "parseNewsJson: " + titleTag + " =>  arrayNewsModel=> " + arrayNewsModel.size
                    )


                } catch (e: Exception) {
                    // Any exception, including the NullPointerException from a null document, is
                    // only logged, and whatever was added so far is returned, unsorted if the
                    // failure came before the sort.
                    Log.d("Xml_ParsingErr", "" + e)
                }
            }
            return arrayNewsModel
        }

        /**
         * Returns true when checkNewsNodel should be left out, either by age or by matching an
         * entry already in list.
         */
        private fun containsObject(
            list: ArrayList<NewsModel>,
            checkNewsNodel: NewsModel
        ): Boolean {


            val today = Calendar.getInstance().time

            val startDate: Date = checkNewsNodel.dtNewsDate!!
            val duration: Long = today.time - startDate.time

            // Despite the name, this value is in whole hours. For example, a duration of 50 hours
            // gives 50 and the item is omitted, exactly 48 is kept, and a future date gives a
            // negative value and is kept.
            val diffInDays = TimeUnit.MILLISECONDS.toHours(duration)

            Log.e("NewsModel", "startDate: "+startDate )
            Log.e("NewsModel", "duration: "+duration )
            Log.e("NewsModel", "containsObject: "+diffInDays )



            //condtion is to omit older values by 48 hours
            if (diffInDays > 48) {
                Log.d("NewsUrl", checkNewsNodel.sourceUrl)
                Log.d("NewsModelOmit", checkNewsNodel.newsTitle)
                return true
            }

            // A field is compared only when the kept item's trimmed value is longer than one
            // character, so two items that both lack an image are not treated as duplicates. One
            // case-insensitive match on title, image or description is enough.
            for (news in list) {
                // The trim predicate strips spaces and every control character at or below ' '.
                if (news.newsTitle.trim { it <= ' ' }.length > 1) {

                    if (
                        news.newsTitle.trim { it <= ' ' }.equals(checkNewsNodel.newsTitle.trim { it <= ' ' }, true)
                    ) {
                        return true
                    }
                }

                if (news.newsImage.trim { it <= ' ' }.length > 1) {

                    if (
                        news.newsImage.trim { it <= ' ' }.equals(checkNewsNodel.newsImage.trim { it <= ' ' }, true)
                    ) {
                        return true
                    }
                }

                if (news.newsDesc.trim { it <= ' ' }.length > 1) {

                    if (
                        news.newsDesc.trim { it <= ' ' }.equals(checkNewsNodel.newsDesc.trim { it <= ' ' }, true)
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        fun getDomElement(xmlResponse: String): Document? {
            var doc: Document? = null
            val factory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
            try {
                val builder: DocumentBuilder = factory.newDocumentBuilder()
                // external entities are never fetched
                builder.setEntityResolver { _, _ -> InputSource(StringReader("")) }
                val inputSource = InputSource()
                // Reading from a StringReader hands the parser characters directly, so no
                // byte-encoding detection is involved.
                inputSource.characterStream = StringReader(xmlResponse)
                doc = builder.parse(inputSource)

            } catch (e: ParserConfigurationException) {
                Log.e("Error: ", e.message.toString())
                // Every parse or configuration failure yields null rather than throwing, so
                // callers must handle a null Document.
                return null
            } catch (e: SAXException) {
                Log.e("Error: ", e.message.toString())
                return null
            } catch (e: IOException) {
                Log.e("Error: ", e.message.toString())
                return null
            }
            return doc
        }

        /**
         * Uses the first descendant with that tag name anywhere under item. If there is none,
         * item(0) is null and the result is "".
         */
        fun getValue(item: Element, str: String): String {
            val n = item.getElementsByTagName(str)
            return getElementValue(n.item(0))
        }

        /**
         * Returns the value of only the first direct text or CDATA child. Later children and text
         * inside nested elements are not joined in, and a node with no such child gives "".
         */
        fun getElementValue(elem: org.w3c.dom.Node?): String {

            var child: org.w3c.dom.Node?
            if (elem != null) {
                if (elem.hasChildNodes()) {
                    child = elem.firstChild
                    while (child != null) {
                        if (child.nodeType == org.w3c.dom.Node.TEXT_NODE || child.nodeType == org.w3c.dom.Node.CDATA_SECTION_NODE) {
                            return child.nodeValue
                        }
                        child = child.nextSibling
                    }
                }
            }
            return ""
        }

    }


    /**
     * Parses the raw feed date and fills three fields: dtNewsDate for sorting and the age check,
     * newsDateAgo as a relative phrase, and newsDate as display text.
     */
    fun setNewsDateFun(newsDate: String) {
        var sdf_date_firstt: SimpleDateFormat

        if (sourceUrl.equals("https://feeds.feedburner.com/ndtvprofit-latest", true)) {
            Log.e("NewsModel", "setNewsDateFun: EEEE")
            sdf_date_firstt = SimpleDateFormat(
                "E, dd MMM yyyy HH:mm:ss Z",
                Locale.ENGLISH
            )
        } else {
            if (sourceUrl.equals("https://www.cnbc.com/id/10001147/device/rss/rss.html", true) ||
                sourceUrl.equals("https://www.moneycontrol.com/rss/business.xml", true)
            ) {
                sdf_date_firstt = SimpleDateFormat(
                    "E, dd MMM yyyy HH:mm:ss Z",
                    Locale.ENGLISH
                )
            } else {
                if (sourceUrl.equals(
                        "https://economictimes.indiatimes.com/rssfeedstopstories.cms",
                        true
                    )
                ) {
                    // Only this feed uses the ISO-like pattern. Every other sourceUrl, including
                    // the explicitly listed ones, uses the RFC 822-style pattern.
                    sdf_date_firstt = SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        Locale.ENGLISH
                    )
                } else
                    sdf_date_firstt = SimpleDateFormat(
                        "E, dd MMM yyyy HH:mm:ss Z",
                        Locale.ENGLISH
                    )
            }
        }

        try {

            // parse either returns a Date or throws ParseException, which the catch handles.
            var dtDate_firstt = sdf_date_firstt.parse(newsDate)
            // '@' is not a pattern letter, so it is printed literally. hh with a gives 12-hour
            // time with an AM/PM marker.
            var sdf_date_second: SimpleDateFormat =
                SimpleDateFormat("E, dd MMM yyyy @hh:mm a",
                    Locale.ENGLISH
                )
            // The display text therefore shows GMT clock time, whatever the device zone or the
            // feed's offset.
            sdf_date_second.timeZone = TimeZone.getTimeZone("GMT")


            dtNewsDate=dtDate_firstt
            // Minute resolution gives phrases such as "5 minutes ago", relative to the current
            // time and in the device locale.
            newsDateAgo = "" + DateUtils.getRelativeTimeSpanString(
                                    dtDate_firstt!!.time,
                                    Calendar.getInstance().timeInMillis,
                                    DateUtils.MINUTE_IN_MILLIS
                            )
            this.newsDate=sdf_date_second.format(dtDate_firstt!!)
        } catch (e: Exception) {
            Log.d("DateExc", "" + e)
            // On failure the raw feed string is shown as is, newsDateAgo stays empty, and
            // dtNewsDate keeps its construction-time default.
            this.newsDate=newsDate
        }
    }



}
