package com.ralnerel.merchants.ui.views.services

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.ui.components.ToastUtil

/**
 * Opens the dialer with the support number filled in (spaces dropped); the user still places the
 * call, so no CALL_PHONE permission is needed.
 */
fun callSupport(context: Context, phoneNumber: String) {
    // Only spaces are removed. Other characters, such as dashes or a leading plus, stay in the
    // tel: URI.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.replace(" ", "")))
    startContactIntent(context, intent, "No app found to make a call")
}

/** Opens a mail app with a new message to the given address. */
fun email(context: Context, address: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
    startContactIntent(context, intent, "No email app found")
}

private fun startContactIntent(context: Context, intent: Intent, missingAppMessage: String) {
    // This flag is required when the context is not an Activity; starting an activity from such a
    // context without it throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // When no app handles the intent, the user sees an error toast instead of a crash.
        ToastUtil.show("Contact Us", missingAppMessage, MessageType.Error)
    }
}
