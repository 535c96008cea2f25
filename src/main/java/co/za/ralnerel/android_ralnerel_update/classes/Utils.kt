package co.za.ralnerel.android_ralnerel_update.classes

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * hasPermissions with no permissions given returns true, since all() holds on an empty array.
 */
internal object Utils {
    /** True unless one of the app's processes runs in the foreground. */
    fun isAppIsInBackground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as background.
        val processes = activityManager.runningAppProcesses ?: return true
        // Only IMPORTANCE_FOREGROUND counts, so a merely visible process reads as background;
        // pkgList or processName ties a process to this package.
        return processes.none { process ->
            process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                (process.pkgList?.contains(context.packageName) == true ||
                    process.processName == context.packageName)
        }
    }

    /** True when every one of the permissions is granted. */
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
