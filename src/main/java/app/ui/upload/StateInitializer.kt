/*
 * Builds the initial state for one list entry, read at index visible from data. With listState 0,
 * 2 or 3 the entry is copied into a new mutable state; with 1 it becomes a float state of 180f for
 * true and 0f for false; any other value inverts that. An index out of range throws.
 */
package app.ui.upload

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

internal class StateInitializer(
    private val data: MutableState<out List<Any?>>,
    private val visible: Int,
    private val listState: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (listState) {
            0 -> mutableStateOf(data.value[visible])
            1 -> mutableFloatStateOf(if (data.value[visible] as Boolean) 180f else 0f)
            2 -> mutableStateOf(data.value[visible])
            3 -> mutableStateOf(data.value[visible])
            else -> mutableFloatStateOf(if (data.value[visible] as Boolean) 0f else 180f)
        }
    }
}
