/*
 * A DataSetObserver that runs the supplied handler after the base onChanged, each time its adapter
 * reports changed data.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.database.DataSetObserver

internal class DynatraceTableReloadDataSetObserver(
    private val handler: () -> Unit
) : DataSetObserver() {

    override fun onChanged() {
        super.onChanged()
        handler()
    }
}
