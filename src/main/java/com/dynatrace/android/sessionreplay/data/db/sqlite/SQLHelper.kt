package com.dynatrace.android.sessionreplay.data.db.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dynatrace.android.sessionreplay.data.db.sqlite.contracts.Contract

/**
 * One SQLite file holds every table below; bumping DATABASE_VERSION triggers onUpgrade on existing
 * installs.
 */
internal class SQLHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        Contract.createTables(db)
    }

    /**
     * Any version change discards all stored data: tables are dropped and recreated empty, with no
     * migration of rows.
     */
    override fun onUpgrade(db: SQLiteDatabase, i: Int, i1: Int) {
        Contract.dropTables(db)
        onCreate(db)
    }

    /**
     * Overridden so opening with a lower version keeps the existing schema instead of the default
     * downgrade failure.
     */
    override fun onDowngrade(db: SQLiteDatabase, p1: Int, p2: Int) {
        // no op
    }

    /**
     * Runs on every open, so the cascade rules declared in Contract take effect for each
     * connection.
     */
    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        // foreign key constraints are disabled by default in Android SQLite.
        // They need to be enabled by running the following command:
        db.execSQL("PRAGMA foreign_keys = ON;")
    }

    companion object {
        private const val DATABASE_NAME = "dynatrace-sessionreplay.db"
        private const val DATABASE_VERSION = 17
    }
}
