package co.za.ralnerel.android_ralnerel_update.classes

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import co.za.ralnerel.android_ralnerel_update.network.ApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.ralnerel.merchants.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.updates.VersionService

/** Drives UpdateToLatest the way MainActivity does, against the local version service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateToLatestTest {
    class Host : FragmentActivity(), UpdateToLatest.AppVersionCheckerListenerInterface {
        var noUpdates = 0
        override fun onNoUpdate() { noUpdates++ }
    }

    private val service = VersionService()

    @Before fun setUp() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, service.start().baseUrl())
    }

    @After fun tearDown() {
        service.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        AppUpdateClient.offerUpdate(null)
    }

    private fun check(region: String = "BTGH", huawei: Boolean = false, analytics: FirebaseAnalytics? = null): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        UpdateToLatest().checkLatestVersion(host, region, host, analytics, huawei)
        return host
    }

    private fun <T> await(what: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun Dialog.button(id: Int): View = findViewById<View>(id)!!

    private fun shownDialog(): Dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    @Test fun newerVersion_showsDialog_andDownloadHandsTheFileToTheInstaller() {
        val analytics = FirebaseAnalytics.getInstance(Application())
        val host = check(analytics = analytics)
        val dialog = shownDialog()
        assertEquals(View.VISIBLE, dialog.button(R.id.downloadCancel).visibility)
        dialog.button(R.id.downloadLatest).performClick()

        val install = await { shadowOf(host).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.ralnerel.merchants.provider/files/Ralnerel_2/ralnerel-merchants.apk", install.data.toString())
        assertEquals(File("stubs/data/updates/files/ralnerel-merchants-2.apk").readText(),
            File(host.filesDir, "Ralnerel_2/ralnerel-merchants.apk").readText())
        assertEquals(listOf("appUpdatePrompt", "appUpdateDownloaded", "appUpdateUpdated"),
            analytics.loggedEventNames().takeLast(3))
        assertEquals(0, host.noUpdates)
    }

    @Test fun sameVersionOrFailingService_showsNothing() {
        service.setOffer("BTGH", "1", false)
        val same = check()
        await { same.noUpdates.takeIf { it == 1 } }
        val unknownRegion = check("XXXX")
        await { unknownRegion.noUpdates.takeIf { it == 1 } }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test fun forcedUpdate_hasNoCancel_whileCancelDismissesAnOptionalOne() {
        service.setOffer("BTGH", "2", true)
        check()
        val forced = shownDialog()
        assertEquals(View.GONE, forced.button(R.id.downloadCancel).visibility)

        service.setOffer("BTGH", "2", false)
        val host = check()
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it !== forced && it.isShowing } }
        dialog.button(R.id.downloadCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(1, host.noUpdates)
    }

    @Test fun huaweiStore_noUpdateReportsNone_andAnOfferedOneGoesToItsDialog() {
        val none = check(huawei = true)
        await { none.noUpdates.takeIf { it == 1 } }

        val offered = ApkUpgradeInfo()
        AppUpdateClient.offerUpdate(offered)
        val host = check(huawei = true)
        assertSame(offered, await { AppUpdateClient.shownUpdate() })
        assertEquals(0, host.noUpdates)
    }
}
