package `in`.valririx.foundation

import android.app.Activity
import `in`.valririx.activities.HomeActivity
import `in`.valririx.model.GptSocketDataItem
import `in`.valririx.model.SocketResponseForOpTab
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.repositories.SignalRDataRepo
import `in`.valririx.repositories.SpotPriceSignalRRepo
import `in`.valririx.utils.WebSocketHandler
import `in`.valririx.utils.WebSocketHandlerWithOptionChain
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import java.util.Locale
import java.util.TimeZone
import org.junit.Rule

/** The app's SignalR repositories and socket.io handlers against the stand-in hubs and feeds. */
@RunWith(RobolectricTestRunner::class)
class RealtimeFeedsTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()
    private val disposables = CompositeDisposable()
    private val act: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun restore() {
        disposables.clear()
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
        HomeActivity.brokerConnectStatus = 0
    }

    /** Subscribes the symbol with each new connection id, as the screens do, and collects the ticks. */
    private fun subscribeOnEachId(repo: SignalRDataRepo, symbol: String, ids: MutableList<String>, ticks: MutableList<WatchListCompanyModel>) {
        repo.connectionIdLive.observeForever { id ->
            if (!id.isNullOrEmpty()) {
                ids.add(id)
                repo.sendSymbolAndConnectionId(symbol, id)
            }
        }
        repo.watchListLive.observeForever { ticks.add(it) }
    }

    @Test
    fun signalRRepoDeliversPriceUpdatesOfTheSubscribedSymbol() {
        liveFeedUser(act)
        val repo = SignalRDataRepo(disposables, act)
        val ids = ArrayList<String>()
        val ticks = ArrayList<WatchListCompanyModel>()
        subscribeOnEachId(repo, "RELIANCE", ids, ticks)
        repo.connectHubForParticularSymbol()
        waitFor(20000) { ticks.size >= 2 }
        assertEquals(1, ids.size)
        assertTrue("ticks: $ticks", ticks.size >= 2)
        assertTrue(ticks.all { it.symbolName == "RELIANCE" })
        // each delivered tick carries a changed price
        assertNotEquals(ticks[0].close, ticks[1].close)
        assertTrue(ticks[1].close.toDouble() > 0)
        repo.disconnectParticularHub()
    }

    @Test
    fun signalRRepoReconnectsWithANewIdAndTheUpdatesResume() {
        liveFeedUser(act)
        val repo = SignalRDataRepo(disposables, act)
        val ids = ArrayList<String>()
        val ticks = ArrayList<WatchListCompanyModel>()
        subscribeOnEachId(repo, "TCS", ids, ticks)
        repo.connectHubForParticularSymbol()
        waitFor(20000) { ticks.isNotEmpty() }
        assertTrue(ticks.isNotEmpty())

        repo.disconnectParticularHub()
        waitFor(3000)
        assertNull(repo.connectionIdLive.value)
        ticks.clear()
        waitFor(2500)
        assertTrue("ticks after the hub stopped: $ticks", ticks.isEmpty())

        repo.connectHubForParticularSymbol()
        waitFor(20000) { ticks.isNotEmpty() }
        assertEquals(2, ids.size)
        assertNotEquals(ids[0], ids[1])
        assertTrue(ticks.isNotEmpty() && ticks.all { it.symbolName == "TCS" })
        repo.disconnectParticularHub()
    }

    @Test
    fun signalRRepoStopsRetryingWhenTheHubCannotBeReached() {
        liveFeedUser(act)
        val repo = SignalRDataRepo(disposables, act)
        StubServer.shared().stop()
        try {
            repo.connectHubForParticularSymbol()
            waitFor(5000)
        } finally {
            StubServer.shared().start()
        }
        val attempts = ShadowLog.getLogsForTag("SignalRDataRepo").count { it.msg.startsWith("New SignalR Exc ParticularSymbol") }
        assertTrue("attempts: $attempts", attempts in 2..7)
        // the retries (five at most) are spent while the hub is down; none reaches it once it is back
        waitFor(4000)
        assertNull(repo.connectionIdLive.value)
    }

    @Test
    fun signalRFeedsStayClosedForAUserWhosePlanShowsAds() {
        liveFeedUser(act, adFree = false)
        val repo = SignalRDataRepo(disposables, act)
        val spot = SpotPriceSignalRRepo(disposables, act)
        repo.connectHubForParticularSymbol()
        repo.connectHubForLatest()
        spot.connectHubForSport()
        waitFor(4000)
        assertNull(repo.connectionIdLive.value)
        assertNull(repo.latestConnectionIdLive.value)
        assertNull(spot.connectionIdLiveData.value)
    }

    @Test
    fun spotPriceRepoDeliversTheStockScreensSymbol() {
        liveFeedUser(act)
        val repo = SpotPriceSignalRRepo(disposables, act)
        val ticks = ArrayList<WatchListCompanyModel?>()
        repo.connectionIdLiveDataView.observeForever { id -> if (!id.isNullOrEmpty()) repo.callSportApi("INFY", id) }
        repo.tickerLiveDataView.observeForever { ticks.add(it) }
        repo.connectHubForSport()
        waitFor(20000) { ticks.isNotEmpty() }
        repo.disconnectHub()
        assertTrue(ticks.isNotEmpty())
        assertEquals("INFY", ticks[0]!!.symbolName)
        assertTrue(ticks[0]!!.close.toDouble() > 0)
    }

    @Test
    fun socketHandlerDeliversWatchlistTicksInMarketHours() {
        liveFeedUser(act)
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(zoneWhereMarketIs(open = true))
        val handler = WebSocketHandler(act)
        val batches = ArrayList<Array<GptSocketDataItem>>()
        handler.items.observeForever { batches.add(it) }
        handler.connect(listOf("RELIANCE", "SBIN"), "watchlist")
        waitFor(15000) { batches.size >= 2 }
        handler.disconnect()
        // first the placeholder the handler shows at once, then the feed's batch
        assertEquals(listOf(GptSocketDataItem()), batches[0].toList())
        assertTrue("batches: ${batches.size}", batches.size >= 2)
        assertEquals(setOf("RELIANCE", "SBIN"), batches[1].map { it.symbolName }.toSet())
        assertTrue(batches[1].all { it.lastTradePrice > 0 })
    }

    @Test
    fun socketHandlerOpensNoFeedOutsideMarketHours() {
        liveFeedUser(act)
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(zoneWhereMarketIs(open = false))
        val handler = WebSocketHandler(act)
        val batches = ArrayList<Array<GptSocketDataItem>>()
        handler.items.observeForever { batches.add(it) }
        handler.connect(listOf("RELIANCE"), "all")
        waitFor(3000)
        assertEquals(1, batches.size)
        assertEquals(listOf(GptSocketDataItem()), batches[0].toList())
    }

    @Test
    fun optionChainSocketDeliversTheChainOfTheExpiry() {
        liveFeedUser(act)
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(zoneWhereMarketIs(open = true))
        val handler = WebSocketHandlerWithOptionChain(act)
        val batches = ArrayList<Array<SocketResponseForOpTab>>()
        handler.items.observeForever { batches.add(it) }
        handler.connect("NIFTY", "2024-03-21")
        waitFor(15000) { batches.size >= 2 }
        handler.disconnect()
        assertTrue(batches[0].isEmpty())
        assertTrue("batches: ${batches.size}", batches.size >= 2)
        val rows = batches[1]
        assertTrue(rows.isNotEmpty())
        assertTrue(rows.all { it.symbolName == "NIFTY" && it.strikePrice > 0 })
        assertEquals(setOf("CE", "PE"), rows.map { it.instrumentType }.toSet())
        assertNotNull(rows.find { it.strikePrice == 22100L })
    }
}
