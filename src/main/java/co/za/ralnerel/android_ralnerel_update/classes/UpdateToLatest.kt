/*
 * Checks whether a newer build of the running app exists and, if the user agrees, downloads the
 * APK and opens the system installer for it. On Huawei devices the check goes to the HMS app
 * update client, and the result arrives through the CheckUpdateCallBack overrides; otherwise
 * LatestVersion supplies a CheckVersionResponse, and a prompt dialog appears when its version code
 * is higher. The prompt's download button leads to handleDownloadClick, which streams the file on
 * an IO coroutine, posts progress to the main thread and fires an install intent through
 * FileProvider. checkLatestVersion must run first, because it stores the activity, listener, URL
 * and file name that the download reads. Cancel, failures and the no-newer-version case report
 * back through listener.onNoUpdate.
 */
package co.za.ralnerel.android_ralnerel_update.classes

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import co.za.ralnerel.android_ralnerel_update.apiclasses.LatestVersion
import co.za.ralnerel.android_ralnerel_update.network.models.CheckVersionResponse
import com.ralnerel.merchants.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.sql.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class UpdateToLatest : CheckUpdateCallBack {
    /**
     * Per-version folder under filesDir that receives the APK; set inside the download coroutine.
     */
    private var versionDir: File? = null
    private var apkFile: File? = null
    private var appVersion: String? = null
    private var packageInfo: PackageInfo? = null
    private var currentVersionCode: Long? = null
    private var appUrl: URL? = null
    private var appIdentifier: String? = null
    private var activity: Activity? = null
    private var primaryTextView: AppCompatTextView? = null
    private var progressRatioTextView: AppCompatTextView? = null
    private var secondaryProgressBar: ProgressBar? = null
    private var progressBar: ProgressBar? = null
    private var downloadLatestButton: AppCompatButton? = null
    private var downloadCancelButton: AppCompatButton? = null
    private var listener: AppVersionCheckerListenerInterface? = null
    /**
     * Request code passed with the storage permissions to ActivityCompat.requestPermissions.
     */
    private val permissionRequestCode = 666
    /**
     * Built as filesDir + "/Ralnerel_" + appVersion + "/"; for version "42" this gives
     * ".../files/Ralnerel_42/". The install intent rebuilds the APK path from this value plus
     * appIdentifier.
     */
    private var downloadPath = ""
    /**
     * Copied from the server response; when true, the prompt hides its cancel button.
     */
    var forcedUpdate: Boolean? = false
    /**
     * Holds appId on the non-Huawei path and is sent as the "currentRegion" analytics parameter.
     */
    var currentRegion = ""
    /**
     * Stores activity and listener first, because the HMS callbacks and the download path both
     * read these fields later.
     */
    fun checkLatestVersion(
        activity: Activity,
        appId: String,
        listener: AppVersionCheckerListenerInterface?,
        fbAnalytics: FirebaseAnalytics?,
        isHuawei: Boolean
    ) {
        this.activity = activity
        this.listener = listener
        if (isHuawei) {
            // Passes this instance as the callback, so the HMS result arrives in onUpdateInfo or
            // one of the store error overrides.
            JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, this)
        } else {
            currentRegion = appId
            LatestVersion(activity).checkLatestVersion(
                appId
            ) { it: CheckVersionResponse? ->
                appUrl = URL(it?.appUrl)
                appIdentifier = it?.appIdentifier
                appVersion = it?.appVersion
                // Mirrors the fetched version into the companion object so it can be read without
                // this instance.
                UpdateToLatest.appVersion = appVersion
                forcedUpdate = it?.forceUpdate
                forcedCheck = forcedUpdate
                packageInfo = activity.packageManager?.getPackageInfo(activity.packageName, 0)
                currentVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo!!)
                // Both values are compared as Int, so appVersion must be a numeric string or toInt
                // throws. Installed 41 against server "42" shows the prompt; "41" goes to
                // onNoUpdate.
                if (currentVersionCode!!.toInt() < appVersion!!.toInt()) {
                    val view: View =
                        activity.layoutInflater.inflate(R.layout.download_latest_version, null)
                    val builder = AlertDialog.Builder(activity)
                    builder.setView(view)
                    // Not cancelable, so the dialog can be closed only with its buttons.
                    builder.setCancelable(false)
                    downloadLatestButton = view.findViewById(R.id.downloadLatest)
                    downloadCancelButton = view.findViewById(R.id.downloadCancel)
                    val dialog = builder.create()
                    // The dialog is shown only while the activity is still alive; otherwise the
                    // caller is told there is no update, and the listeners below are still
                    // attached.
                    if (!activity.isFinishing) {
                        dialog.show()
                    } else {
                        this.listener?.onNoUpdate()
                    }
                    // The cancel callback reuses this bundle and overwrites these keys with fresh
                    // values and a new timestamp before logging "appUpdateCancelled".
                    val bundle = Bundle()
                    bundle.putString("currentRegion", currentRegion)
                    bundle.putString("currentVersion", currentVersionCode.toString())
                    bundle.putString("newVersion", appVersion.toString())
                    bundle.putString("forcedVersion", forcedUpdate.toString())
                    val timestamp = Timestamp(System.currentTimeMillis())
                    bundle.putString("eventTimeStamp", timestamp.toString())
                    fbAnalytics?.logEvent("appUpdatePrompt", bundle)
                    downloadLatestButton!!.setOnClickListener(
                        DownloadClickListener(
                            this, dialog, fbAnalytics
                        )
                    )
                    dialog.window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Semi-transparent black background, inset 20 pixels on every side.
                    dialog.window?.setBackgroundDrawable(
                        InsetDrawable(
                            ColorDrawable(
                                Color.parseColor(
                                    "#CC000000"
                                )
                            ), 20
                        )
                    )
                    // With a forced update the cancel button is gone and the dialog is not
                    // cancelable, so downloading is the only way forward.
                    downloadCancelButton?.visibility = if (forcedUpdate == true) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    downloadCancelButton!!.setOnClickListener(
                        ExpandToggleCallback(dialog, bundle, fbAnalytics, this)
                    )
                } else {
                    this.listener?.onNoUpdate()
                }
            }
        }
    }
    /**
     * Lets the caller report a failed check: it stores the listener and signals no update right
     * away.
     */
    fun onError(listener: AppVersionCheckerListenerInterface?) {
        this.listener = listener
        listener?.onNoUpdate()
    }
    /**
     * The HMS store callbacks are all treated as "no update" so the caller can continue.
     */
    override fun onMarketInstallInfo(intent: Intent?) {

listener?.onNoUpdate()
    }
    override fun onMarketStoreError(errorCode: Int) {

listener?.onNoUpdate()
    }
    override fun onUpdateStoreError(errorCode: Int) {

listener?.onNoUpdate()
    }
    /**
     * The HMS client delivers its result as intent extras. Only status 7 carrying an
     * ApkUpgradeInfo leads to the HMS update dialog, and only while the app is in the foreground;
     * every other combination ends in onNoUpdate.
     */
    override fun onUpdateInfo(intent: Intent?) {
        if (intent != null) {
            // Get result through the passed intent.
            val status = intent.getIntExtra("status", -1)
            val info: Serializable? = intent.getSerializableExtra("updatesdk_update_info")
            val buttonStatus = intent.getIntExtra("buttonstatus", -1)
            // Status 7 comes with the upgrade info of the available version
            if (status == 7 && info is ApkUpgradeInfo) {
                // Relies on activity having been set by checkLatestVersion.
                if (!Utils.isAppIsInBackground(activity!!)) {
                    // Show the HMS update dialog for the available version.
                    JosApps.getAppUpdateClient(activity!!)
                        .showUpdateDialog(activity!!, info, true)
                    // Returns without onNoUpdate, because the HMS dialog now owns the update flow.
                    return
                }
            }
            if (buttonStatus != 100) {
                listener?.onNoUpdate()
            } else {
                listener?.onNoUpdate()
            }
        } else {

listener?.onNoUpdate()
        }
    }
    /**
     * The download starts only when both storage permissions are granted or the device runs API 30
     * or later. Otherwise a toast or a permission request appears and the prompt stays open, so
     * the user can tap download again.
     */
    private fun handleDownloadClick(dialog: AlertDialog, analytics: FirebaseAnalytics?) {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (Utils.hasPermissions(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        ) {
            // downloading the file
            dialog.dismiss()
            // Stored in the companion object; it is assigned here before the coroutine below reads
            // it.
            downloadDialog = Dialog(activity!!)
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            downloadDialog.setContentView(R.layout.downloading_app)
            primaryTextView = downloadDialog.findViewById(R.id.textViewPrimary)
            progressRatioTextView = downloadDialog.findViewById(R.id.progressRatio)
            val downloadingLogo: AppCompatImageView? =
                downloadDialog.findViewById(R.id.downloadingLogo)
            secondaryProgressBar = downloadDialog.findViewById(R.id.progressBarSecondary)
            progressBar = downloadDialog.findViewById(R.id.progressBar2)
            downloadDialog.setCancelable(false)
            downloadDialog.show()
            downloadDialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            downloadDialog.window?.setBackgroundDrawable(
                InsetDrawable(
                    ColorDrawable(Color.parseColor("#CC000000")),
                    20
                )
            )
            // Fire-and-forget coroutine on the IO dispatcher; its result is never awaited, so all
            // failures are handled by the catch blocks inside it.
            GlobalScope.async(Dispatchers.IO) {
                try {
                val urlConnection: HttpURLConnection? =
                    appUrl?.openConnection() as HttpURLConnection
                urlConnection?.requestMethod = "GET"
                urlConnection?.connect()
                downloadPath = activity?.filesDir.toString() + "/Ralnerel_" + appVersion + "/"
                versionDir = File(downloadPath)
                if (!versionDir!!.isDirectory) {
                    versionDir!!.mkdirs()
                }
                // The server-supplied appIdentifier becomes the file name inside versionDir.
                apkFile = File(versionDir, appIdentifier!!)
                // Rejects names that resolve outside versionDir, such as "../x.apk". In that case
                // the connection is dropped, and the dialog is dismissed and onNoUpdate called on
                // the main thread.
                if (!isWithinDirectory(versionDir!!, apkFile!!)) {
                    urlConnection?.disconnect()
                    launch(Dispatchers.Main) {
                        if (downloadDialog.isShowing) {
                            downloadDialog.dismiss()
                        }
                        listener?.onNoUpdate()
                    }
                    return@async
                }
                // A file left from an earlier attempt for the same version is removed first.
                if (apkFile!!.exists()) {
                    apkFile!!.delete()
                }
                val fos = FileOutputStream(apkFile!!)
                val ins: InputStream? = urlConnection?.inputStream
                // The byte count reported by the server; used only for the progress display.
                val contentLength: Int = urlConnection?.contentLength!!
                var downloadedSize = 0L
                val buffer = ByteArray(1024)
                var bufferLength = 0
                // read returns the number of bytes read, or -1 at end of stream. The also block
                // copies that count into bufferLength, so the write below uses the size of the
                // latest chunk.
                while (ins?.read(buffer).also({
                        if (it != null) {
                            bufferLength = it
                        }
                    }) != -1) {
                    downloadedSize += bufferLength
                    // Integer division by 1024 happens first, then float division. For 5,767,168
                    // bytes, 5,632 / 1024f gives 5.5 MB.
                    val downloadedSizef = downloadedSize / 1024 / 1024.toFloat()
                    val fileSizef = contentLength / 1024 / 1024.toFloat()
                    // View updates must run on the main thread, so each chunk posts one progress
                    // update there.
                    launch(Dispatchers.Main) {
                        val fileSizeString = "%.2f".format(fileSizef)
                        val downloadedSizeString = "%.2f".format(downloadedSizef)
                        // For example, 2,621,440 of 10,485,760 bytes gives 25 percent.
                        val percent: Int = (downloadedSize * 100 / contentLength).toInt()
                        secondaryProgressBar
                            ?.setProgress(percent)
                        progressBar
                            ?.setProgress(percent)
                        progressRatioTextView?.text = activity?.getString(
                                R.string.downloading_ratio,
                                downloadedSizeString,
                                fileSizeString
                            )
                        primaryTextView?.text = activity?.getString(
                                R.string.download_percent, percent
                            )
                    }
                    fos.write(buffer, 0, bufferLength)
                }
                // "appUpdateDownloaded" is logged once the stream reports end of data.
                val bundle = Bundle()
                bundle.putString("currentRegion", currentRegion)
                bundle.putString("currentVersion", currentVersionCode.toString())
                bundle.putString("newVersion", appVersion.toString())
                bundle.putString("forcedVersion", forcedUpdate.toString())
                val timestamp = Timestamp(System.currentTimeMillis())
                bundle.putString("eventTimeStamp", timestamp.toString())
                analytics?.logEvent("appUpdateDownloaded", bundle)
                fos.close()
                ins?.close()
                //Install new application
                try {
                    if (downloadDialog.isShowing) {
                        downloadDialog.dismiss()
                    }
                    val updatingIntent = Intent(Intent.ACTION_VIEW)
                    // The APK is exposed as a content URI under the "<packageName>.provider"
                    // authority, and the read grant lets the installer open it. This path matches
                    // apkFile because it is built from the same downloadPath and appIdentifier.
                    val uri = FileProvider.getUriForFile(
                        activity!!, "${activity!!.packageName}.provider",
                        File("$downloadPath$appIdentifier")
                    )
                    // NEW_TASK is set so the installer opens in its own task.
                    updatingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    updatingIntent.setDataAndType(uri, "application/vnd.android.package-archive")
                    updatingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    updatingIntent.putExtra("AppDownload", "AppDownload")
                    val bundle2 = Bundle()
                    bundle2.putString("currentRegion", currentRegion)
                    bundle2.putString("currentVersion", currentVersionCode.toString())
                    bundle2.putString("newVersion", appVersion.toString())
                    bundle2.putString("forcedVersion", forcedUpdate.toString())
                    val timestamp2 = Timestamp(System.currentTimeMillis())
                    bundle2.putString("eventTimeStamp", timestamp2.toString())
                    // Logged before startActivity, so the event is recorded even if the launch
                    // then throws.
                    analytics?.logEvent("appUpdateUpdated", bundle2)
                    activity?.startActivity(updatingIntent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    launch(Dispatchers.Main) {
                        if (downloadDialog.isShowing) {
                            downloadDialog.dismiss()
                        }
                        listener?.onNoUpdate()
                    }
                }
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            Toast
                .makeText(activity!!, activity!!.getString(R.string.app_updater_permission_label), Toast.LENGTH_SHORT)
                .show()
        } else {
            // Only asks for the permissions; the download does not start from here.
            ActivityCompat.requestPermissions(activity!!, perms, permissionRequestCode)
        }
    }
    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
     * stops a sibling such as ".../Ralnerel_42x/a.apk" from matching the base ".../Ralnerel_42".
     */
    private fun isWithinDirectory(directory: File, file: File): Boolean {
        val base = directory.canonicalPath + File.separator
        return file.canonicalPath.startsWith(base)
    }
    /**
     * Click handler for the prompt's download button; it forwards to handleDownloadClick with the
     * prompt dialog, so that method can dismiss it.
     */
    private class DownloadClickListener(
        private val latest: UpdateToLatest,
        private val dialog: AlertDialog,
        private val fbAnalytics: FirebaseAnalytics?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            latest.handleDownloadClick(dialog, fbAnalytics)
        }
    }
    /**
     * Dismisses the prompt, refreshes the shared prompt bundle, logs "appUpdateCancelled" and
     * tells the listener of the given instance; its only caller passes this same instance.
     */
    private fun handleCancelClick(
        dialog: AlertDialog,
        bundle: Bundle,
        analytics: FirebaseAnalytics?,
        latest: UpdateToLatest
    ) {
        dialog.dismiss()
        bundle.putString("currentRegion", currentRegion)
        bundle.putString("currentVersion", currentVersionCode.toString())
        bundle.putString("newVersion", appVersion.toString())
        bundle.putString("forcedVersion", forcedUpdate.toString())
        val timestamp = Timestamp(System.currentTimeMillis())
        bundle.putString("eventTimeStamp", timestamp.toString())
        analytics?.logEvent("appUpdateCancelled", bundle)
        latest.listener?.onNoUpdate()
    }
    /**
     * Despite its name, this is the click handler for the cancel button; it forwards to
     * handleCancelClick.
     */
    private class ExpandToggleCallback(
        private val dialog: AlertDialog,
        private val callbackBundle: Bundle,
        private val callbackAnalytics: FirebaseAnalytics?,
        private val callbackLatest: UpdateToLatest
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            callbackLatest.handleCancelClick(dialog, callbackBundle, callbackAnalytics, callbackLatest)
        }
    }
    /**
     * Single callback that tells the caller to continue without an update.
     */
    interface AppVersionCheckerListenerInterface {
        fun onNoUpdate()
    }
    /**
     * Shared across all instances. Reading downloadDialog before handleDownloadClick assigns it
     * throws UninitializedPropertyAccessException; forcedCheck mirrors the latest forcedUpdate.
     */
    companion object {
        lateinit var downloadDialog: Dialog
        var appVersion: String? = null
        var forcedCheck: Boolean? = null
    }
}
