package `in`.valririx.start

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app's start in its host (README: "Start"). Robolectric boots the Application, launches the
 * launcher activity and follows the activities the app starts; a steps file (-Dsteps=FILE) drives it:
 * open <activity> [extra=value...], click <id or text>, type <id> <text>, select <id> <position>,
 * menu <id>, drawer, back, wait <ms>, server stop|start, network off|on, link <uri>, push key=value|key="a value" ...,
 * tap (the last notification), web <id> (that web view loads its page), shot <name>, dump. Each screen shown (with the
 * dialog it shows on top) is written as a PNG under target/screens and its visible views are printed, and so are
 * the toasts it shows and the links it opens in other apps.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the screen is the size the screens are laid out and drawn at (1080 x 1920), so paged views settle where they are drawn
@Config(qualifiers = "w1080dp-h1920dp")
class StartApp {
    private val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var controller: ActivityController<out Activity>? = null
    /** The activities behind the current one, as the system's back stack keeps them. */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val reported = HashSet<Activity>()
    private var shots = 0
    private var toasts = 0

    private val activity get() = controller?.get()

    @Test
    fun start() {
        startServers()
        val app = RuntimeEnvironment.getApplication()
        println("== application ${app.javaClass.name} started")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: Intent(Intent.ACTION_MAIN).setPackage(app.packageName).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        show(Intent().setClassName(app, launcher))
        System.getProperty("steps")?.takeIf { it.isNotEmpty() }?.let { path ->
            File(path).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { step(it) }
        }
    }

    private fun startServers(action: String = "start") {
        try {
            val server = Class.forName("stubserver.StubServer").getMethod("shared").invoke(null)
            server.javaClass.getMethod(action).invoke(server)
            println("== stand-in servers ${if (action == "stop") "stopped" else "started"}")
        } catch (e: ClassNotFoundException) {
            println("== no stand-in servers in the build")
        }
    }

    /** Delivers a push message to the app's messaging service as FCM would, and prints the notifications it posts. */
    private fun push(data: Map<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.queryIntentServices(event, 0).firstOrNull()?.serviceInfo?.name
                ?: return println("!! no messaging service")
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.setupService(Class.forName(name) as Class<Service>) as FirebaseMessagingService
        service.onMessageReceived(RemoteMessage.Builder("start@fcm.googleapis.com").setData(data).build())
        idle(2000)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).allNotifications.forEach {
            println("== notification [${it.channelId}] \"${it.extras.getString("android.title")}\" \"${it.extras.getCharSequence("android.text")}\"")
        }
    }

    /**
     * Robolectric's WebView loads no page: its last URL is fetched here as a browser would, keeping the cookies it sets
     * and offering each redirect to the app's WebViewClient, which may take it.
     */
    private fun browse(web: WebView) {
        val client = okhttp3.OkHttpClient.Builder().followRedirects(false).build()
        var url: String? = shadowOf(web).lastLoadedUrl
        while (url != null) {
            println("== web view loads $url")
            url = client.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { r ->
                r.headers("Set-Cookie").forEach { CookieManager.getInstance().setCookie(r.request().url().toString(), it) }
                r.header("Location")?.takeUnless { shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, it) }
            }
        }
    }

    /** The dialog that the current activity shows on top of it, if any. */
    private val dialog: Dialog? get() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && ownerOf(it.context) === activity }

    private fun ownerOf(c: Context?): Activity? = c as? Activity ?: (c as? ContextWrapper)?.let { ownerOf(it.baseContext) }

    /** The window that a touch reaches: the dialog's when one shows, else the activity's. */
    private val top: View? get() = dialog?.window?.decorView ?: activity?.window?.decorView

    private fun step(line: String) {
        println("> $line")
        val words = line.split(Regex("\\s+"))
        val arg = line.substringAfter(' ', "").trim()
        when (words[0]) {
            "open" -> {
                val app = RuntimeEnvironment.getApplication()
                val name = words[1].let { if (it.contains('.')) it else "${app.packageName}.activities.$it" }
                val intent = Intent().setClassName(app, name)
                words.drop(2).forEach { kv -> intent.putExtra(kv.substringBefore('='), kv.substringAfter('=')) }
                show(intent)
            }
            "click" -> {
                // a text's click goes to the first clickable view holding it, or to the list row holding it, as a touch would
                var v = find(arg)
                while (v != null && !v.isClickable && v.parent !is AdapterView<*>) v = v.parent as? View
                val list = v?.parent as? AdapterView<*>
                if (v != null && list != null && !v.isClickable) {
                    val position = list.getPositionForView(v)
                    list.performItemClick(v, position, list.getItemIdAtPosition(position))
                } else v?.performClick() ?: println("!! no view $arg")
            }
            "type" -> (find(words[1]) as? EditText)?.setText(line.substringAfter(words[1]).trim())
                    ?: println("!! no edit text ${words[1]}")
            "select" -> (find(words[1]) as? Spinner)?.setSelection(words[2].toInt())
                    ?: println("!! no spinner ${words[1]}")
            "drawer" -> (find("drawer_layout") as? DrawerLayout ?: activity?.window?.decorView?.let { firstDrawer(it) })
                    ?.openDrawer(GravityCompat.START, false) ?: println("!! no drawer")
            "server" -> startServers(if (arg == "stop") "stop" else "start")
            "network" -> shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
                    .setDefaultNetworkActive(arg != "off")
            "link" -> {
                // a link opened outside the app goes to the activity whose intent filter takes it
                val app = RuntimeEnvironment.getApplication()
                val view = Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
                val target = app.packageManager.resolveActivity(view, 0)?.activityInfo
                if (target == null) println("!! no activity takes $arg") else show(view.setClassName(app, target.name))
            }
            "push" -> push(Regex("(\\w+)=(\"[^\"]*\"|\\S+)").findAll(arg).associate { it.groupValues[1] to it.groupValues[2].trim('"') })
            "tap" -> {
                val app = RuntimeEnvironment.getApplication()
                val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val intent = shadowOf(manager).allNotifications.lastOrNull()?.let { shadowOf(it.contentIntent).savedIntent }
                when {
                    intent == null -> println("!! no notification")
                    intent.component == null -> println("== the notification opens ${intent.action} ${intent.data}")
                    else -> show(intent)
                }
            }
            // the page loads under the screen's loading dialog
            "web" -> activity?.let { a -> a.findViewById<View>(a.resources.getIdentifier(arg, "id", a.packageName)) as? WebView }
                    ?.let { browse(it) } ?: println("!! no web view $arg")
            "menu" -> activity?.let { a ->
                val id = a.resources.getIdentifier(arg, "id", a.packageName)
                // an item of the popup menu last shown (a list row's menu), else of the screen's options menu
                val popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()?.takeIf { shadowOf(it).isShowing && it.menu.findItem(id) != null }
                if (popup != null) popup.menu.performIdentifierAction(id, 0).also { popup.dismiss() } else shadowOf(a).clickMenuItem(id)
            }
            "back" -> dialog?.dismiss() ?: activity?.onBackPressed()
            "wait" -> idle(arg.toLong())
            "shot" -> shot(arg)
            "dump" -> dump()
            else -> println("!! unknown step $line")
        }
        idle(200)
        follow()
        if (ShadowToast.shownToastCount() > toasts) println("== toast \"${ShadowToast.getTextOfLatestToast()}\"")
        toasts = ShadowToast.shownToastCount()
    }

    /** Runs the main looper and the clock, giving background threads real time too. */
    private fun idle(ms: Long) {
        var left = ms
        while (left > 0) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
            left -= 100
        }
    }

    private fun show(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = try {
            Class.forName(intent.component!!.className) as Class<Activity>
        } catch (e: ClassNotFoundException) {
            println("!! ${intent.component!!.className} is not in the build")
            return
        }
        println("== open ${cls.name}")
        val next = try {
            Robolectric.buildActivity(cls, intent).setup()
        } catch (e: Throwable) {
            println("!! ${cls.simpleName} failed to start: $e")
            e.printStackTrace()
            return
        }
        val previous = controller
        if (previous != null && !previous.get().isFinishing) { previous.pause().stop(); stack.add(previous) }
        else if (previous != null && !previous.get().isDestroyed) previous.pause().stop().destroy()
        controller = next
        idle(500)
        report()
        follow()
    }

    /** Opens the next activity the current one started, as the system would. */
    private fun follow() {
        val a = activity ?: return
        val next = shadowOf(a).nextStartedActivity
        if (a.isFinishing && reported.add(a)) {
            ShadowLog.getLogsForTag("MainListSpinner").forEach { println("== signature check: ${it.msg}") }
            ShadowLog.clear()
            println("== ${a.javaClass.simpleName} finished")
        }
        if (next != null && next.component == null && next.data != null) println("== the app opens ${next.action} ${next.data}")
        if (next != null && next.component != null) show(next)
        else if (a.isFinishing && stack.any { !it.get().isFinishing }) {
            // the screen behind comes back
            while (stack.last().get().isFinishing) stack.removeAt(stack.size - 1).destroy()
            val finished = controller
            controller = stack.removeAt(stack.size - 1).restart().start().resume()
            finished?.pause()?.stop()?.destroy()
            println("== back to ${activity!!.javaClass.simpleName}")
            idle(300)
            report()
        } else if (a.isFinishing && !a.isDestroyed) {
            // the system destroys a finished screen: what it still observes or waits for ends with it
            controller?.pause()?.stop()?.destroy()
        }
    }

    private fun report() {
        shot(activity?.javaClass?.simpleName ?: "screen")
        dump()
    }

    /** Lays a window out: the activity's fills the screen; a dialog's is as wide as w and as tall as it needs. */
    private fun lay(root: View, w: Int, h: Int, exact: Boolean) {
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, if (exact) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    }

    private fun shot(name: String) {
        val root = activity?.window?.decorView ?: return
        val w = 1080; val h = 1920
        lay(root, w, h, true)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            // the dialog over a dimmed screen, centred as the system shows it
            canvas.drawColor(0x99000000.toInt())
            lay(d, w * 9 / 10, h * 9 / 10, false)
            canvas.save()
            canvas.translate(((w - d.width) / 2).toFloat(), ((h - d.height) / 2).toFloat())
            d.draw(canvas)
            canvas.restore()
        }
        val file = File(out, "%02d-%s.png".format(++shots, name))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen ${file.path}")
    }

    private fun dump() {
        val root = top ?: return
        println("== views of ${dialog?.let { "a dialog over " } ?: ""}${activity!!.javaClass.simpleName}")
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "#${v.id}" } else ""
            val text = (v as? TextView)?.text?.toString()?.replace("\n", " ") ?: ""
            val state = (v as? CompoundButton)?.let { if (it.isChecked) " [on]" else " [off]" } ?: ""
            if (id.isNotEmpty() || text.isNotEmpty())
                println("  ".repeat(depth) + "$id ${v.javaClass.simpleName} ${if (text.isNotEmpty()) "\"$text\"" else ""}$state")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(root, 0)
    }

    private fun firstDrawer(v: View): DrawerLayout? = v as? DrawerLayout
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstDrawer(g.getChildAt(it)) } }

    private fun find(key: String): View? {
        val a = activity ?: return null
        val root = top ?: return null
        // lists make their rows when laid out
        if (dialog == null) lay(root, 1080, 1920, true) else lay(root, 972, 1728, false)
        val id = a.resources.getIdentifier(key, "id", a.packageName)
        if (id != 0) root.findViewById<View>(id)?.let { return it }
        fun search(v: View): View? {
            if (v is TextView && v.text.toString().equals(key, ignoreCase = true) && v.isShown) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) search(v.getChildAt(i))?.let { return it }
            return null
        }
        return search(root)
    }
}
