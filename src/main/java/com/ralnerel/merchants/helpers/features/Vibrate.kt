package com.ralnerel.merchants.helpers.features

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/** A short buzz, given when a form is submitted with errors. Devices without a vibrator do nothing. */
fun Context.vibrate() {
    // From API 31 the vibrator comes from VibratorManager; older releases use the deprecated
    // VIBRATOR_SERVICE.
    val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }
    // No service or no hardware: return quietly instead of failing.
    if (vibrator == null || !vibrator.hasVibrator()) return
    // VibrationEffect exists from API 26; before that the plain 200 ms call is used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(200)
    }
}

/** Plain-call form of [Context.vibrate]. */
@JvmName("vibrateContext")
fun vibrate(context: Context) = context.vibrate()
