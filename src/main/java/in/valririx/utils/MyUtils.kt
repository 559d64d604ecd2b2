/*
 * Provides the app's shared helpers: date-string conversions between fixed SimpleDateFormat
 * patterns, number formatting, drawable and menu-icon tinting, colour strings with alpha, and
 * intents that open a video, the in-app web view, the stock detail screen or a share chooser. The
 * companion object holds process-wide state: a recent-stocks list and the disclaimer text, which
 * are kept in memory only. loadRecentStocks reads a JSON list from preferences but does not fill
 * that list. The instance methods form a pipeline in which viewToBitmap captures a view and
 * shareBitmap writes the bitmap to the cache and shares it through FileProvider. Most helpers
 * catch their parse errors and return a fallback such as "", "0.0" or the current date instead of
 * throwing.
 */
package `in`.valririx.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.valririx.R
import `in`.valririx.activities.StockAnalysisDetailParentActivity
import `in`.valririx.activities.WebViewActivity
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.CompanyModel
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.math.roundToLong

/**
 * Companion members are called on the class; only viewToBitmap and shareBitmap need an instance.
 */
class MyUtils {

    companion object{

        /**
         * The same list object is handed out by getRecentStocks, so changes made by any caller are
         * seen by all others.
         */
        private val recentStocks = ArrayList<CompanyModel>()
        /**
         * Holds whatever setDisclaimerText last stored, for the life of the process.
         */
        private var disclaimerText = "Disclaimer Text"

        /**
         * ACTION_VIEW lets the system pick any app for the URI; when none matches, startActivity
         * throws and the toast is shown instead.
         */
        fun openVideoUrl(act: Activity,videoUrl:String){
            try {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(videoUrl)
                act.startActivity(i)
            }catch (e:Exception){
                Toast.makeText(act.applicationContext,"No app found to open this video content",
                    Toast.LENGTH_SHORT).show()
                Log.d("Exc_Videos","$e")
            }
        }

        private val unitSuffixes: Array<String> = arrayOf("", "K", "M", "B", "T")
        /**
         * Parses strDate as yyyy-MM-dd, formats it with the target pattern and parses it back,
         * which drops fields the target lacks, e.g. target "yyyy-MM" yields midnight on the first
         * of that month. On a ParseException from either parse it returns the current time.
         */
        fun parseDate(strDate: String, strTargetDateFormat: String): Date {
            var dtResult = Date()

            try {
                val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                dtResult = dateFormat.parse(strDate)!!
                val simpleDateFormat =
                    SimpleDateFormat(strTargetDateFormat, Locale.ENGLISH)
                dtResult = simpleDateFormat.parse(simpleDateFormat.format(dtResult)) ?: Date()
            } catch (e: ParseException) {
                Log.e("strToDate,UnparsDt", "" + e)
                dtResult = Date()
            }

            return dtResult
        }

        /**
         * Wrapping and mutating gives the icon its own state, so the tint does not spread to other
         * users of the same drawable resource.
         */
        fun tintMenuIcon(item: MenuItem?, color: Int) {
            if (item == null) return
            val drawable = item.icon
            val mWrapDrawable = if (drawable != null) DrawableCompat.wrap(drawable) else null
            val mMutableDrawable = if (mWrapDrawable != null) mWrapDrawable.mutate() else null
            if (mMutableDrawable != null) {
                DrawableCompat.setTint(mMutableDrawable, color)
            }
            item.icon = mWrapDrawable
        }

        fun getTintedDrawable(context: Context, drawableRes: Int, colorRes: Int): Drawable {
            val drawable = ContextCompat.getDrawable(context, drawableRes)
            return tintDrawable(context, drawable, colorRes)
        }

        /**
         * colorRes is a colour resource id resolved through ContextCompat.getColor; a null
         * drawable throws NullPointerException.
         */
        fun tintDrawable(context: Context, drawable: Drawable?, colorRes: Int): Drawable {
            val wrappedDrawable = DrawableCompat.wrap(drawable!!)
            val mutableDrawable = wrappedDrawable.mutate()
            DrawableCompat.setTint(mutableDrawable, ContextCompat.getColor(context, colorRes))
            return wrappedDrawable
        }

        /**
         * Returns "" when sourceDate does not match sourceDateFormat; parsing is lenient, so
         * out-of-range fields roll over rather than fail.
         */
        fun convertDateFormat(sourceDate: String, sourceDateFormat: String, targetDateFormat: String): String {
            var targetDate = ""

            try {
                val dateFormat: SimpleDateFormat = SimpleDateFormat(sourceDateFormat, Locale.ENGLISH)
                val targetDateObj = dateFormat.parse(sourceDate)
                val simpleDateFormat =
                    SimpleDateFormat(targetDateFormat, Locale.ENGLISH)
                if (targetDateObj != null) targetDate = simpleDateFormat.format(targetDateObj)
            } catch (e: ParseException) {
                Log.e("convertDate,UnparsDt", "" + e)
            }

            return targetDate
        }

        /**
         * Builds "#AARRGGBB" from an opaque colour: toHexString of 0xFF1E88E5 is "ff1e88e5",
         * substring(2) drops the alpha to "1e88e5", and transparency 50 prepends "7f", giving
         * "#7f1e88e5". A transparency of 100 or more returns the accent colour as "#RRGGBB".
         */
        fun getColorWithTransparency(colorRes: Int, transparency: Int, context: Context): String {
            val colorCode = ContextCompat.getColor(context, colorRes)
            val hex = Integer.toHexString(colorCode)
            var strColorName = ""
            strColorName = hex.substring(2)
            if (strColorName.isNotEmpty() && transparency < 100) {
                if (strColorName.trim().length == 6) {
                    strColorName = "#${alphaToHex(transparency)}${strColorName}"
                } else {
                    Log.d("TranClrP", "Color is already with transparency")
                    strColorName = "${alphaToHex(transparency)}${strColorName}"
                }
            } else {
                // Falls back to the accent color without transparency.
                strColorName = Integer.toHexString(ContextCompat.getColor(context, R.color.colorAccent)).substring(2)
                strColorName = "#${strColorName}"
            }
            return strColorName
        }

        // Converts a transparency percentage (0-100) to a two-digit hex alpha value.
        private fun alphaToHex(alpha: Int): String {
            // Integer division happens first: 50 gives 12750/100 = 127, which is "7f"; 2 gives 5,
            // which is padded to "05".
            val hex = Integer.toHexString(Math.round((alpha * 255 / 100).toFloat()))
            return (if (hex.length < 2) "0" else "") + hex
        }

        /**
         * DecimalFormat uses only the last grouping interval, so digits group by three:
         * 1234567.891 becomes "1,234,567.89" with the default locale's separators and HALF_EVEN
         * rounding. Non-numeric input returns "0.0".
         */
        fun formatPrice(strValue: String): String {
            var strNewValue = "0.0"
            try {
                val currentValue = strValue.toDouble()
                strNewValue = DecimalFormat("##,##,##,##,##0.##").format(currentValue)
            } catch (e: NumberFormatException) {
                Log.d("NumberFormatMyUtil","$e")
            }
            return strNewValue
        }

        /**
         * Keeps at most one fraction digit and drops trailing zeros: "12.50" gives "12.5", "12.0"
         * gives "12".
         */
        fun formatOneDecimal(strValue: String): String {
            var strNewValue = "0.0"
            try {
                val currentValue = strValue.toDouble()
                strNewValue = DecimalFormat("##,##,##,##,##0.#").format(currentValue)
            } catch (e: NumberFormatException) {
                Log.d("NumberFormatMyUtil","$e")
            }
            return strNewValue
        }

        /**
         * Rounds HALF_EVEN to a whole number: "2.5" gives "2", "3.5" gives "4". Unparseable input
         * still returns "0.0".
         */
        fun formatWholeNumber(strValue: String): String {
            var strNewValue = "0.0"
            try {
                val currentValue = strValue.toDouble()
                strNewValue = DecimalFormat("##,##,##,##,##0").format(currentValue)
            } catch (e: NumberFormatException) {
                Log.d("NumberFormatMyUtil","$e")
            }
            return strNewValue
        }

        /**
         * Picks the largest unit whose quotient is at least 1: 1500000 gives "1.5M", 2500 gives
         * "2.5k" with a lowercase k, and 999 stays "999". Negative values never reach a unit, so
         * -2500 gives "-2,500".
         */
        fun formatCompactNumber(value: Float): String{
            val formatter = DecimalFormat("#,###.#")
            val truncated = value / 1000
            val truncated2 = value / 1000000
            val truncated3 = value / 1000000000
            val truncated4 = value / 1000000000000
            var strResult = ""
            Log.d("MyUtils","strResult = $strResult")
            if (truncated4 >= 1){
                strResult = "${formatter.format(truncated4)}T"
            }else if (truncated3 >= 1){
                strResult = "${formatter.format(truncated3)}B"
            }else if (truncated2 >= 1){
                strResult = "${formatter.format(truncated2)}M"
            }else if (truncated < 1){
                strResult = "${formatter.format(value)}"
            }else{
                strResult = "${formatter.format(truncated)}k"
            }
            return strResult
        }


        /**
         * Blank input becomes "0.00"; Locale.ENGLISH keeps '.' as the separator, e.g. "3.14159"
         * gives "3.14". Non-numeric input throws NumberFormatException, because nothing here
         * catches it.
         */
        fun formatTwoDecimals(strValue: String): String {
            var strNewValue = strValue
            if (strNewValue.trim().isEmpty()){
                strNewValue = "0"
            }
            var strResult = ""
            strResult = String.format(Locale.ENGLISH,"%.2f",strNewValue.toDouble())
            return strResult
        }

        fun getRecentStocks(): ArrayList<CompanyModel> = recentStocks

        /**
         * Formats the current instant in the device's default time zone as yyyy-MM-dd.
         */
        fun getCurrentDate(): String{
            val selectedDate: Date ?=  Date()
            selectedDate.let {
                val simpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val strSelectedDate: String = simpleDateFormat.format(it)
                Log.d("CurSystemDate", strSelectedDate)
                return strSelectedDate
            }
        }

        fun getDisclaimerText(): String {
            return disclaimerText
        }

        /**
         * Replaces the text for every later caller of getDisclaimerText in this process.
         */
        fun setDisclaimerText(text: String){
            disclaimerText = text
        }

        /**
         * Converts dd-MMM-yy with English month names to yyyy-MM-dd, or returns "" on failure.
         * Two-digit years resolve to within 80 years before and 20 years after the current time.
         */
        fun parseDisplayDate(date: String): String {
            val dtResult: String
            val dateFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH)
            return try {
                val result = dateFormat.parse(date)
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                dtResult = sdf.format(result!!)
                dtResult
            } catch (e: ParseException) {
                Log.v("DateParse", "" + e)
                ""
            }
        }

        /**
         * Parses and re-formats with the same pattern, so lenient parsing zero-pads single-digit
         * parts and rolls month 13 into January of the next year. Text after a valid date is
         * ignored.
         */
        fun normalizeDate(date: String): String {
            val dtResult: String
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            return try {
                val result = dateFormat.parse(date)
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                dtResult = sdf.format(result!!)
                dtResult
            } catch (e: ParseException) {
                Log.v("DateParse", "" + e)
                ""
            }
        }

        /**
         * The inverse of parseDisplayDate: yyyy-MM-dd in, dd-MMM-yy out, and "" when the input
         * does not parse.
         */
        fun formatDayMonthYear(date: String): String {
            val dtResult: String
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            return try {
                val result = dateFormat.parse(date)
                val sdf = SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH)
                dtResult = sdf.format(result!!)
                dtResult
            } catch (e: ParseException) {
                Log.v("DateParse", "" + e)
                ""
            }
        }

        /**
         * Drops the year; month names are English whatever the device locale.
         */
        fun formatDayMonth(date: String): String {
            val dtResult: String
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            return try {
                val result = dateFormat.parse(date)
                val sdf = SimpleDateFormat("dd-MMM", Locale.ENGLISH)
                dtResult = sdf.format(result!!)
                dtResult
            } catch (e: ParseException) {
                Log.v("DateParse", "" + e)
                ""
            }
        }

        /**
         * Same as formatMonthYear except that month and year are joined by '-'.
         */
        fun formatMonthYear(date: String): String {
            val dtResult: String
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            return try {
                val result = dateFormat.parse(date)
                val sdf = SimpleDateFormat("MMM-yyyy", Locale.ENGLISH)
                dtResult = sdf.format(result!!)
                dtResult
            } catch (e: ParseException) {
                Log.v("DateParse", "" + e)
                ""
            }
        }

        /**
         * Same as formatMonthYear except that month and year are separated by a space.
         */
        fun formatMonthYearSpaced(date: String): String {
            val dtResult: String
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            return try {
                val result = dateFormat.parse(date)
                val sdf = SimpleDateFormat("MMM yyyy", Locale.ENGLISH)
                dtResult = sdf.format(result!!)
                dtResult
            } catch (e: ParseException) {
                Log.v("DateParse", "" + e)
                ""
            }
        }

        /**
         * nextInt(5) returns 0 through 4, so each of the five card colours is equally likely.
         */
        fun getRandomColorRes(): Int{
            val rand = Random()
            return when(rand.nextInt(5)){
                0 -> {
                    R.color.pinkCardBg
                }
                1 -> {
                    R.color.blueCardBg
                }
                2 -> {
                    R.color.yellowCardBg
                }
                3 -> {
                    R.color.redCardBg
                }
                else -> {
                    R.color.purpleCardBg
                }
            }
        }

        /**
         * Deserializes the string stored under "RecentStocks" as a list of CompanyModel. Null,
         * empty or one-character content, malformed JSON and any other exception all yield a new
         * empty list. The result is not copied into recentStocks.
         */
        fun loadRecentStocks(act: Activity): ArrayList<CompanyModel> {
            return try {
                val gson = Gson()
                val json = GetSetSharedPrefs(
                    act
                ).getString("RecentStocks")

                if (!json.isNullOrEmpty() && json.trim().length > 1){
                    gson.fromJson(json, object : TypeToken<List<CompanyModel?>?>() {}.type)
                }else{
                    ArrayList()
                }
            } catch (e: Exception) {
                ArrayList()
            }
        }

        /**
         * Math.round rounds half toward positive infinity: 2.5 gives "3", -2.5 gives "-2", and NaN
         * gives "0".
         */
        fun roundToString(d: Double): String{
            return Math.round(d).toString()
        }

        /**
         * Calendar.add rolls across month and year boundaries, so the first of a month yields the
         * last day of the previous month.
         */
        fun getYesterdayDate(): String{
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, -1)
            val selectedDate: Date ?= cal.time
            selectedDate.let {
                val simpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val strSelectedDate: String = simpleDateFormat.format(it)
                Log.d("YesterdaySystemDate", strSelectedDate)
                return strSelectedDate
            }
        }

        /**
         * Rounds to the nearest whole number before testing divisibility by 100: "1450.4" gives
         * 1450 and false, "1499.6" gives 1500 and true. Unparseable input gives false.
         */
        fun isRoundStrike(strikePrice: String): Boolean{
            var isRound = false
            try {
                if (strikePrice.toDouble().roundToLong() % 100 == 0L)
                    isRound = true
            }catch (e : Exception){
                Log.d("NumberFormat_div_100", "$e")
            }
            return isRound
        }

        /**
         * The 200 ms CountDownTimer delays the launch and runs onFinish on the calling thread's
         * Looper, so the caller needs a Looper thread such as the main thread. The extra keys have
         * to match the ones the detail activity reads.
         */
        fun goToStockDetailPage(act: Activity, symbolName: String, goToMaxPain: Boolean, goToCandleStick: Boolean){
            object : CountDownTimer(200,200){
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    val intent = Intent(act, StockAnalysisDetailParentActivity::class.java)
                    intent.putExtra("StockTitle", symbolName)
                    intent.putExtra("GoToMaxPain",goToMaxPain)
                    intent.putExtra("GoToCandleStick", goToCandleStick)
                    act.startActivity(intent)
                }
            }.start()
        }

        /**
         * Opens the URL in the app's own WebViewActivity through the "URL" extra rather than in an
         * external browser.
         */
        fun openWebUrl(act: Activity, strUrl: String) {
            try {
                val intent = Intent(act, WebViewActivity::class.java)
                intent.putExtra("URL",strUrl)
                act.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    act, "No browser application found",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }


        // Screens call these from onStart; each hides the navigation bar like hideNavigationBar.
        fun onActivityStart(activity: Activity) = hideNavigationBar(activity)

        fun onActivityStarted(activity: Activity) = hideNavigationBar(activity)

        /**
         * An alias: it goes to the same in-app web view as openWebUrl.
         */
        fun openUrl(act: Activity, strUrl: String) = openWebUrl(act, strUrl)

        fun hideNavigationBar(activity: Activity){
            try {
                val decorView: View = activity.window.decorView
                // Hide the navigation bar in sticky immersive mode.
                val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // Assigning the flags replaces any system UI flags set earlier on this window.
                // LAYOUT_HIDE_NAVIGATION lets content lay out behind the bar, so the layout does
                // not shift when the bar reappears after a swipe.
                decorView.systemUiVisibility = uiOptions or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }catch (e: Exception){
                Log.d("HideNavBarIssue","$e")
            }
        }
    }

    /**
     * The bitmap is copied before the drawing cache is disabled, because disabling it discards the
     * cached bitmap. A view that has not been laid out has no cache, and createBitmap then throws.
     */
    fun viewToBitmap(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Writes the bitmap as a JPEG at quality 85 to toShare.jpg in the external cache, replacing
     * any earlier file, then shares it. The dialog is dismissed and viewItem hidden only on
     * success; any exception shows a toast and leaves both unchanged.
     */
    fun shareBitmap(act: Activity,bitmap: Bitmap, strTitle: String, viewItem: View, dialogProgress: DialogMsg) {
        try {
            val f: File
            val pictureDirectory = act.externalCacheDir
            val fileName = "toShare.jpg"
            f = File(pictureDirectory, fileName)
            Log.d("ShareFilePath", f.absolutePath)
            val ostream: OutputStream = FileOutputStream(f)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, ostream)
            ostream.flush()
            ostream.close()
            // This only shows a toast; execution continues to the share step either way.
            if (!f.exists())
                Toast.makeText(
                    act,
                    "File not found",
                    Toast.LENGTH_SHORT
                ).show()


            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpg"

            Log.e("ShareNews", "saveBitmapToFileAndShare: " + f.absolutePath)

            Log.e("ShareNews", "saveBitmapToFileAndShare: $f")

            // The authority is the package name plus ".provider"; if no FileProvider is declared
            // with it, an exception is thrown and caught below.
            val uri: Uri = FileProvider.getUriForFile(
                act, act.applicationContext.packageName + ".provider", f
            )

            Log.e("ShareNews", "saveBitmapToFileAndShare: uriTemp=> $uri ")


            val screenshotUri: Uri = uri
            shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri)

            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "$strTitle"
            )

            // Setting flags replaces any flags already on the intent, so the URI grants are added
            // afterwards to let the receiving app read the file.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            act.startActivity(Intent.createChooser(shareIntent, "Share Via"))
            dialogProgress.dismissIfShowing()
            viewItem.visibility = View.GONE
        } catch (e: Exception) {
            Log.d("BitmapSaveExc", "$e")
            Toast.makeText(
                act,
                "Some error occurred",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
