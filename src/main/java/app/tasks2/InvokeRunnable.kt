/*
 * Runnable that invokes the stored task when run; for task type 2 it first reads
 * AndroidViewHolder.O.
 */
package app.tasks2

import androidx.compose.ui.viewinterop.AndroidViewHolder

class InvokeRunnable(val task: () -> Unit, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            2 -> {
                val function = AndroidViewHolder.O
                task()
            }
            else -> task()
        }
    }
}
