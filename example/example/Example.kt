/*
 * Runs the SDK end to end in a Robolectric test: it sets up a connected Wi-Fi network and one AVC
 * encoder through shadows, points SdkEnvironment.initUrl at an UploadServer, starts HomeActivity,
 * sets Smartlook up from JSON options with that activity, reports one view, waits and stops
 * recording. It then takes the next recording write and the next events request from the server
 * and prints their size, body and query. initUrl is set before setup2 so that setup can see it.
 */
package example

import android.app.Activity
import android.media.MediaCodecInfo.CodecProfileLevel
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.smartlook.sdk.smartlook.Smartlook
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType
import core.SdkEnvironment
import device.ShadowInputSurface
import device.ShadowSurfaceEncoder
import host.HostRunner
import host.UploadServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import sdk.setup.SmartlookSetup

/** An app using the library, on Robolectric (the host) and the stand-ins in stubs/host. */
@RunWith(HostRunner::class)
@Config(shadows = [ShadowSurfaceEncoder::class, ShadowInputSurface::class])
class Example {
    /**
     * A minimal activity whose view tree is a vertical layout holding one text and one button.
     */
    class HomeActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply { text = "Hello" })
                addView(Button(context).apply { text = "Buy" })
            })
        }
    }

    @Test
    fun run() {
        // the device: Wi-Fi up, an AVC encoder; the server: the loopback stand-in
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Arguments in order: detailed state connected, type Wi-Fi, subtype 0, available, state
        // connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The baseline profile given here matches CodecSelector's PROFILE, which select() requires
        // of an encoder.
        ShadowSurfaceEncoder.addEncoder("c2.avc", CodecProfileLevel.AVCProfileBaseline)
        // use closes the server when the block ends, even when the block throws.
        UploadServer().use { server ->
            server.trust()
            SdkEnvironment.initUrl = server.initUrl
            val activity = Robolectric.setupActivity(HomeActivity::class.java)
            val options = SmartlookSetup.buildSetupOptions(
                """{"ApiKey":"alfa_example-key","Fps":5,"StartNewSession":true,"StartNewSessionAndUser":false}"""
            ).setActivity(activity).build()
            val sdk = Smartlook()
            sdk.setup2(options)
            sdk.reportView("home", ViewType.ACTIVITY, ViewState.ENTER)
            // At the 5 fps asked for in the options, 1500 ms spans about seven frame intervals.
            Thread.sleep(1500)
            sdk.stopRecording()

            // Either result can be null, hence the safe calls in the prints below.
            val write = server.next(server.writes)
            val events = server.next(server.events)
            println("recording: ${write?.parts?.firstOrNull()?.second?.size} bytes, query ${write?.query}")
            println("events: ${events?.body}, query ${events?.query}")
        }
    }
}
