/*
 * Handles the boolean result of a permission request. On true it opens the image picker (type 0)
 * or a PDF GET_CONTENT picker (any other type) through the given launcher. On false it does
 * nothing.
 */
package app.ui.upload

import android.content.Intent
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher

internal class LauncherCallback(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val type: Int
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        when (type) {
            0 -> {
                if (p1) {
                    // An exception from launching, such as ActivityNotFoundException when no app
                    // can handle the request, is logged under the DocumentSection tag and
                    // swallowed, so it does not reach the caller.
                    try {
                        (launcher as ActivityResultLauncher<String>).launch("image/*")
                    } catch (e: Exception) {
                        Log.e("DocumentSection", "Error opening gallery", e)
                    }
                }
            }

            else -> {
                if (p1) {
                    try {
                        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                            type = "application/pdf"
                        }
                        (launcher as ActivityResultLauncher<Intent>).launch(intent)
                    } catch (e: Exception) {
                        Log.e("DocumentSection", "Error opening files", e)
                    }
                }
            }
        }
    }
}
