/*
 * Binds to MessengerService in the same app and forwards stop codes to it as Message objects. The
 * binding must first complete through the connection callbacks. Until then, and after unbind,
 * notify silently drops the code. The messenger and bound fields are shared between those
 * callbacks and the three public methods.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import com.dynatrace.android.logging.DTLogger

internal class MessengerClient {

    private var messenger: Messenger? = null

    /**
     * Set true only when onServiceConnected fires, not when bindService is called, so a notify
     * right after bind is dropped.
     */
    private var bound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            messenger = Messenger(service)
            bound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            messenger = null
            bound = false
        }
    }

    fun bind(context: Context) {
        if (!bound) {
            context.bindService(Intent(context, MessengerService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
    }

    fun notify(message: MessengerCode) {
        if (!bound) {
            return
        }
        // Only the code travels, in the what field; both int arguments are zero and no replyTo is
        // set.
        val msg: Message = Message.obtain(null, message.code, 0, 0)
        try {
            messenger?.send(msg)
        } catch (e: RemoteException) {
            e.localizedMessage?.let {
                DTLogger.shared.error("MessengerClient $it")
            }
        }
    }

    fun unbind(context: Context) {
        if (!bound) {
            return
        }
        context.unbindService(connection)
        // unbindService does not trigger onServiceDisconnected, so bound is cleared here by hand.
        bound = false
    }
}
