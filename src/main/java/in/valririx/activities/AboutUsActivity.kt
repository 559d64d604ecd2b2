/*
 * Runs an about screen: a toolbar with the about title, a logo loaded with Glide, a tappable row
 * that opens an e-mail chooser, and a map showing one fixed marker. onCreate loads the logo and
 * wires the click; the map fragment is looked up 500 ms later on a Handler, and the map arrives
 * through onMapReady, which places the marker and camera. googleMap is assigned only inside that
 * callback. Each resume logs a screen view, and each start calls MyUtils.onActivityStart.
 */
package `in`.valririx.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar

class AboutUsActivity : AppCompatActivity(), OnMapReadyCallback,
    View.OnClickListener {

    /**
     * Assigned only in onMapReady; as a lateinit, reading it before that callback throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleMap: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_about), true)

        loadLogoImage()
        setupEmailClick()

    }

    private fun setupEmailClick() {
        findViewById<LinearLayout>(R.id.ma).setOnClickListener(this)
    }

    /**
     * Only the row with id ma is registered with this listener, so any other id falls through and
     * does nothing.
     */
    override fun onClick(v: View) {
        if(v.id == R.id.ma) {

            // Any exception from building or starting the chooser is turned into a toast instead
            // of ending the screen.
            try {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto: care@mail.example")
                    putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.app_name)} Android App")
                }
                this.startActivity(Intent.createChooser(intent, "Send E-mail via"))
            } catch (ex: Exception) {
                Toast.makeText(this, "No e-mail client found on your device", Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button behaves like back, yet the call still falls through to super
        // and its return value is passed back.
        if(item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen logs the "About Us" view again.
        MyFirebaseAnalytics(this).trackScreen("About Us",AboutUsActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, like the other screens' onStart, so the navigation bar is hidden
        // again after another screen was in front.
        MyUtils.onActivityStart(this)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // Fixed coordinates at zoom 16; moveCamera below jumps there at once, with no animation.
        val sydney = LatLng( 26.2736386, 73.0304381)
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(sydney, 16.0f)

        googleMap.addMarker(MarkerOptions().position(sydney).title("Example Company").snippet("1st Floor, Example Tower, Example Road, Sample City 000000"))
        googleMap.moveCamera(cameraUpdate)
    }

    private fun loadLogoImage() {
        Glide.with(this).load(R.drawable.logo_compo).into(findViewById<ImageView>(R.id.m8))
        // A no-argument Handler posts to the current thread's Looper, which is the main thread in
        // this call from onCreate.
        val handler = Handler()
        // Load the map a little after the logo so the screen shows up first
        handler.postDelayed({
            // The cast throws if R.id.map is missing or is not a SupportMapFragment.
            val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment

            // The map is delivered asynchronously to onMapReady on this activity.
            mapFragment.getMapAsync(this)
        }, 500)
    }

}
