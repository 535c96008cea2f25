/*
 * A Serializable task pairing a TaskType, stored as its name and looked up with valueOf, with
 * optional params.
 */
package com.dynatrace.android.sessionreplay.core.executor

import java.io.Serializable

class Task(taskType: TaskType, val params: Serializable?): Serializable {
    val type: TaskType
        get() = TaskType.valueOf(typeName)
    private val typeName = taskType.name

    override fun toString(): String {
        return "Task(taskType='$typeName', params=$params)"
    }
}
