package com.dynatrace.android.sessionreplay.data.db.sqlite.contracts

import android.database.sqlite.SQLiteDatabase

internal object Contract {
    /**
     * The statements have no IF NOT EXISTS, so running this on a database that already holds these
     * tables throws; onUpgrade avoids that by dropping them first. Tables are created parents
     * first: session, then the tables that point at it, and checkpoint after event.
     */
    fun createTables(db: SQLiteDatabase) {
        // visit_id is the key the other tables point at. The BOOLEAN columns hold integers that
        // SessionMapper reads back as true only when they equal 1. last_event_timestamp may stay
        // NULL.
        val sessionCreateTableSql = "CREATE TABLE session (" +
                "visit_id TEXT PRIMARY KEY," +
                "device_height INTEGER," +
                "device_width INTEGER," +
                "is_partially_sent BOOLEAN," +
                "did_crash BOOLEAN," +
                "last_event_timestamp INTEGER," +
                "state INTEGER" +
                ")"
        db.execSQL(sessionCreateTableSql)

        // Deleting a session row removes its images, and changing a session's visit_id rewrites
        // the images' visit_id to match.
        val sessionImageCreateTableSql = "CREATE TABLE sessionimage (" +
                "id TEXT PRIMARY KEY," +
                "visit_id TEXT," +
                "screenshot_id TEXT," +
                "FOREIGN KEY(visit_id) references session(visit_id) ON DELETE CASCADE ON UPDATE CASCADE" +
                ")"
        db.execSQL(sessionImageCreateTableSql)

        // One wide row serves every event kind. The type column holds an EventType constant name,
        // and columns that a kind does not use are left NULL. Every column name here must match
        // the name ToEventMapper passes to getColumnIndexOrThrow, or the read throws.
        val eventCreateTableSql = "CREATE TABLE event (" +
                "_id TEXT PRIMARY KEY," +
                "visit_id TEXT," +
                "type TEXT," +
                "start_time INTEGER," +
                "screenshot_id TEXT," +
                "screenshot_size INTEGER," +
                "input_field TEXT," +
                "input_value TEXT," +
                "input_modification TEXT," +
                "event_subtype TEXT," +
                "orientation INTEGER," +
                "height INTEGER," +
                "width INTEGER," +
                "x INTEGER," +
                "y INTEGER," +
                "duration INTEGER," +
                "url TEXT," +
                "view_height INTEGER," +
                "view_width INTEGER," +
                "view_position_x INTEGER," +
                "view_position_y INTEGER," +
                "view_is_masked BOOLEAN," +
                "name TEXT," +
                "keyboard_position_x INTEGER," +
                "keyboard_position_y INTEGER," +
                "keyboard_width INTEGER," +
                "keyboard_height INTEGER," +
                "system_time INTEGER," +
                "rage_tap INTEGER," +
                "FOREIGN KEY(visit_id) references session(visit_id) ON DELETE CASCADE ON UPDATE CASCADE" +
                ")"
        db.execSQL(eventCreateTableSql)

        // This key cascades on delete only: removing an event removes its checkpoints, but
        // changing an event's _id does not update them. INTEGER PRIMARY KEY aliases the rowid, so
        // SQLite assigns _id when an insert omits it.
        val checkpointCreateTableSql = "CREATE TABLE checkpoint (" +
                "_id INTEGER PRIMARY KEY," +
                "elapsed_time INTEGER," +
                "x INTEGER," +
                "y INTEGER," +
                "event_id TEXT," +
                "FOREIGN KEY(event_id) references event(_id) ON DELETE CASCADE" +
                ")"
        db.execSQL(checkpointCreateTableSql)

        // Log rows follow their session through the same delete and update cascade.
        val logCreateTableSql = "CREATE TABLE log (" +
                "_id INTEGER PRIMARY KEY," +
                "visit_id TEXT," +
                "time INTEGER," +
                "value TEXT," +
                "FOREIGN KEY(visit_id) references session(visit_id) ON DELETE CASCADE ON UPDATE CASCADE" +
                ")"
        db.execSQL(logCreateTableSql)

        // data is stored as a BLOB next to the protocol_version number it was written with.
        val dataJobCreateTableSql = "CREATE TABLE datajob (" +
                "id TEXT PRIMARY KEY," +
                "protocol_version INTEGER," +
                "data BLOB," +
                "visit_id TEXT," +
                "FOREIGN KEY(visit_id) references session(visit_id) ON DELETE CASCADE ON UPDATE CASCADE" +
                ")"
        db.execSQL(dataJobCreateTableSql)

        val screenshotJobCreateTableSql = "CREATE TABLE screenshotjob (" +
            "id TEXT PRIMARY KEY," +
            "visit_id TEXT," +
            "time INTEGER," +
            "visitor_id TEXT," +
            "screenshot_id TEXT," +
            "FOREIGN KEY(visit_id) references session(visit_id) ON DELETE CASCADE ON UPDATE CASCADE" +
            ")"
        db.execSQL(screenshotJobCreateTableSql)

        // With no foreign key, these rows stay when their session is deleted. AUTOINCREMENT means
        // a freed id is never handed out again; SelfMonitoringMapper reads the value back as the
        // object's id.
        val selfMonitoringCreateTableSql = "CREATE TABLE selfmonitoring (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "visit_id TEXT," +
            "creation_time INTEGER," +
            "serialization TEXT," +
            "type INTEGER" +
            ")"
        db.execSQL(selfMonitoringCreateTableSql)
    }

    /**
     * Tables that point at others are dropped before the tables they point at: checkpoint before
     * event, and event and the other session children before session. IF EXISTS keeps this from
     * failing when a table is already gone.
     */
    fun dropTables(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS screenshotjob")
        db.execSQL("DROP TABLE IF EXISTS sessionimage")
        db.execSQL("DROP TABLE IF EXISTS datajob")
        db.execSQL("DROP TABLE IF EXISTS log")
        db.execSQL("DROP TABLE IF EXISTS checkpoint")
        db.execSQL("DROP TABLE IF EXISTS event")
        db.execSQL("DROP TABLE IF EXISTS session")
        db.execSQL("DROP TABLE IF EXISTS selfmonitoring")
    }
}
