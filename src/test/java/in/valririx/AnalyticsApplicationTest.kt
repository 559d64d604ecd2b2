package `in`.valririx

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AnalyticsApplicationTest {

    @Test
    fun applicationStartsWithItsContextAndDatabase() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(AnalyticsApplication::class.java, app.javaClass)
        assertSame(app, AnalyticsApplication.appContext)

        val db = AnalyticsApplication.getOrCreateDatabase(app)
        assertSame(db, AnalyticsApplication.getOrCreateDatabase(app))
        // Room refuses the main thread; the target table opens (the instance is static: other tests may have filled it)
        Executors.newSingleThreadExecutor().submit<List<String>> { db.stockDao().getAllSymbols() }.get()
    }
}
