/*
 * Runs the app update check end to end against local stub servers. TestServers.start serves
 * version offers that each test sets per region. Tests either launch MainActivity, which runs the
 * check itself, or call checkLatestVersion on a bare Host activity that counts onNoUpdate calls.
 * Outcomes are polled with await, which lets Compose settle between tries, because downloads and
 * service answers finish off the test thread.
 */
package co.za.ralnerel.android_ralnerel_update.classes

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import co.za.ralnerel.android_ralnerel_update.network.ApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.ralnerel.merchants.R
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.ui.views.MainActivity
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.updates.VersionService

/** The update check from the launcher activity, and (where its outcome is only the listener call) from a plain host. */
@RunWith(RobolectricTestRunner::class)
class UpdateToLatestTest {
    /**
     * Host serves as both the activity and the listener. noUpdates counts how often the check
     * reported no update, so tests can wait for exactly one.
     */
    class Host : FragmentActivity(), UpdateToLatest.AppVersionCheckerListenerInterface {
        var noUpdates = 0
        override fun onNoUpdate() { noUpdates++ }
    }

    // Runs the launcher's Compose content on the test clock (its infinite animations don't spin the looper).
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun setUp() = TestServers.start()

    /**
     * The served offers and the store client's offered update are shared state, so leaving them
     * set would leak into the next test.
     */
    @After fun tearDown() {
        TestServers.updates.clearOffers()
        AppUpdateClient.offerUpdate(null)
    }

    private fun launcher(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Defaults to BTGH, the region whose offers the tests set, with the regular store path and no
     * analytics. The same Host is passed as both the context and the listener.
     */
    private fun check(region: String = "BTGH", huawei: Boolean = false, analytics: FirebaseAnalytics? = null): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        UpdateToLatest().checkLatestVersion(host, region, host, analytics, huawei)
        return host
    }

    /**
     * Polls every 20 ms for up to 15 seconds of wall time, waiting for Compose to go idle before
     * each try. It returns the first non-null value, and running out of time fails the test.
     */
    private fun <T> await(what: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            compose.waitForIdle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The !! turns a missing view into an immediate failure instead of a null seen later.
     */
    private fun Dialog.button(id: Int): View = findViewById<View>(id)!!

    /**
     * Only a dialog that is still showing counts, so a dismissed dialog left over as the latest
     * one does not satisfy the wait.
     */
    private fun shownDialog(): Dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    @Test fun launcher_newerVersion_showsDialog_andDownloadHandsTheFileToTheInstaller() {
        // Version 2 counts as newer than the installed one (offering 1 shows nothing, see below).
        // Without force, the prompt keeps its cancel button.
        TestServers.updates.setOffer("BTGH", "2", false)
        val main = launcher()
        val dialog = shownDialog()
        assertEquals(View.VISIBLE, dialog.button(R.id.downloadCancel).visibility)
        dialog.button(R.id.downloadLatest).performClick()

        // The install intent is started from the launcher activity. Started activities are polled
        // until a VIEW intent appears.
        val install = await { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file is saved under files/Ralnerel_2, with the version in the folder name. It is
        // handed to the installer as a content URI through the app's provider.
        assertEquals("content://com.ralnerel.merchants.provider/files/Ralnerel_2/ralnerel-merchants.apk", install.data.toString())
        // The saved copy must match the stub's served file as text, so the whole download was
        // written.
        assertEquals(File("stubs/data/updates/files/ralnerel-merchants-2.apk").readText(),
            File(main.filesDir, "Ralnerel_2/ralnerel-merchants.apk").readText())
    }

    @Test fun aDownloadThatFails_closesItsDialog_andReportsNoUpdate() {
        // A version service that offers the data file's version but holds no file for it: the download is answered 404.
        val data = Files.createTempDirectory("updates").toFile()
        File("stubs/data/updates/BTGH.json").copyTo(File(data, "BTGH.json"))
        val service = VersionService(data, 0).start()
        // Setting ApiClient's base-URL property sends both the version check and the download to
        // this service.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, service.baseUrl())
        val host = check()
        shownDialog().button(R.id.downloadLatest).performClick()
        // The failed download is reported through onNoUpdate exactly once, and it closes the
        // prompt.
        await { host.noUpdates.takeIf { it == 1 } }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        service.stop()
    }

    @Test fun launcher_forcedUpdate_hasNoCancel_whileCancelDismissesAnOptionalOne() {
        // A forced offer hides the cancel button, so the prompt cannot be dismissed.
        TestServers.updates.setOffer("BTGH", "2", true)
        launcher()
        val forced = shownDialog()
        assertEquals(View.GONE, forced.button(R.id.downloadCancel).visibility)

        TestServers.updates.setOffer("BTGH", "2", false)
        // An analytics instance is passed to the second check so that its logged events can be
        // read back after cancelling.
        val analytics = FirebaseAnalytics.getInstance(forced.context)
        val host = check(analytics = analytics)
        // The forced dialog is still showing, so the wait skips it by identity and takes the newer
        // one.
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it !== forced && it.isShowing } }
        dialog.button(R.id.downloadCancel).performClick()
        // Runs any work the click posted to the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(1, host.noUpdates)
        // Prompt and then cancel must be the last two events, in that order.
        assertEquals(listOf("appUpdatePrompt", "appUpdateCancelled"), analytics.loggedEventNames().takeLast(2))
    }

    @Test fun sameVersionOrFailingService_showsNothing() {
        // Offering the same version 1 ends in onNoUpdate. So does the region XXXX, which has no
        // offer. Neither case shows any dialog.
        TestServers.updates.setOffer("BTGH", "1", false)
        val same = check()
        await { same.noUpdates.takeIf { it == 1 } }
        val unknownRegion = check("XXXX")
        await { unknownRegion.noUpdates.takeIf { it == 1 } }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test fun huaweiStore_noUpdateReportsNone_andAnOfferedOneGoesToItsDialog() {
        // With the store flag on, the check goes through AppUpdateClient instead of the version
        // service. With nothing offered, it reports no update.
        val none = check(huawei = true)
        await { none.noUpdates.takeIf { it == 1 } }

        val offered = ApkUpgradeInfo()
        AppUpdateClient.offerUpdate(offered)
        val host = check(huawei = true)
        // An offered update is passed, as the same object, to the client's own dialog, and
        // onNoUpdate is not called.
        assertSame(offered, await { AppUpdateClient.shownUpdate() })
        assertEquals(0, host.noUpdates)
    }
}
