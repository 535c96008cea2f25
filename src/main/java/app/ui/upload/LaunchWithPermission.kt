/*
 * Starts a document pick: type 0 picks an image through a String-input launcher, and any other
 * value picks a PDF through an Intent launcher. Below Android 13 (API 33, TIRAMISU) it first
 * checks READ_EXTERNAL_STORAGE. If that permission is not granted, it launches permissionLauncher
 * with the permission instead of the picker. From Android 13 on, the picker opens directly. Both
 * launchers are cast to concrete input types, so the caller must supply launchers registered for
 * those inputs.
 */
package app.ui.upload

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

internal class LaunchWithPermission(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val permissionLauncher: ManagedActivityResultLauncher<*, *>,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (launcher as ActivityResultLauncher<String>).launch("image/*")
                } else {
                    val hasPermission = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED

                    // The grant result is not handled here; LauncherCallback opens the picker when
                    // it receives true.
                    if (hasPermission) {
                        (launcher as ActivityResultLauncher<String>).launch("image/*")
                    } else {
                        (permissionLauncher as ActivityResultLauncher<String>).launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            }

            else -> {
                // Like the image branch, the PDF branch checks the permission only below
                // Android 13.
                val hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED

                if (hasPermission) {
                    // ACTION_GET_CONTENT with the application/pdf MIME type limits the system
                    // picker to PDF content.
                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "application/pdf"
                    }
                    (launcher as ActivityResultLauncher<Intent>).launch(intent)
                } else {
                    (permissionLauncher as ActivityResultLauncher<String>).launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        }
    }
}
