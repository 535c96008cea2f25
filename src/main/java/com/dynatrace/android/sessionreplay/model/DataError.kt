/*
 * Save and update failures keep their SQLException, while a missing row is the NotFound singleton.
 */
package com.dynatrace.android.sessionreplay.model

import android.database.SQLException

/**
 * Failures of the SQL data access objects.
 */
sealed class DataError {
    data class SaveError(val exception: SQLException) : DataError()

    data class UpdateError(val exception: SQLException) : DataError()

    object NotFound : DataError() {
        /**
         * Returns the object itself.
         */
        val Instance: NotFound get() = this

        override fun toString(): String = "DataError.NotFound"
    }
}
