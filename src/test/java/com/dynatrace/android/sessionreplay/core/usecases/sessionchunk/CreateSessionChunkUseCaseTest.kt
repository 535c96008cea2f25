/*
 * Checks that CreateSessionChunkUseCase turns events and logs kept in a real in-memory SQLite
 * database into one serialized chunk for a session. JUnit makes a new instance for each test, so
 * the tables, both repositories and the use case are rebuilt and no test sees another's rows.
 * Events and logs go in through the repositories under the session's visit id. start() then reads
 * them back through the get-by-visit-id use cases and serializes them with the event, log and
 * device serializers. It returns the chunk, or null when no event is stored.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sessionchunk

import android.database.sqlite.SQLiteDatabase
import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.GetLogsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.BaseEventSerializer
import com.dynatrace.android.sessionreplay.core.usecases.serialization.RichEventSerializer
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeDeviceInfoUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeLogUseCase
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLCheckpointDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLEventDAO
import com.dynatrace.android.sessionreplay.data.daos.sql.SQLLogDAO
import com.dynatrace.android.sessionreplay.data.db.sqlite.contracts.Contract
import com.dynatrace.android.sessionreplay.data.mappers.CheckpointMapper
import com.dynatrace.android.sessionreplay.data.mappers.FromEventMapper
import com.dynatrace.android.sessionreplay.data.mappers.LogMapper
import com.dynatrace.android.sessionreplay.data.mappers.ToEventMapper
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.data.repositories.LogRepository
import com.dynatrace.android.sessionreplay.model.Checkpoint
import com.dynatrace.android.sessionreplay.model.GestureEvent
import com.dynatrace.android.sessionreplay.model.KeyboardHiddenEvent
import com.dynatrace.android.sessionreplay.model.LifecycleAction
import com.dynatrace.android.sessionreplay.model.LifecycleEvent
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.TouchEvent
import com.dynatrace.android.sessionreplay.model.UIMetadata
import com.dynatrace.android.sessionreplay.model.WebViewLoadEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CreateSessionChunkUseCaseTest {

    /**
     * A null cursor factory gives an in-memory database. The tables must exist before any DAO
     * writes, so createTables runs as soon as the database is made.
     */
    private val db = SQLiteDatabase.create(null).also { Contract.createTables(it) }
    /**
     * The event DAO and the checkpoint DAO share one database, so a gesture's checkpoints are
     * stored and read back together with the gesture.
     */
    private val events = EventRepository(SQLEventDAO(db, ToEventMapper(), FromEventMapper(), SQLCheckpointDAO(db, CheckpointMapper())))
    private val logs = LogRepository(SQLLogDAO(db, LogMapper()))
    /**
     * Fixed tenant values that the chunk is built with. 150 * 1024 gives a 153,600-byte beacon
     * limit, far above what these few events produce.
     */
    private val tenant = object : TenantConfiguration {
        override val maxBeaconSizeInBytes = 150 * 1024
        override val selfMonitoringFlags = 0
        override val dataProtocolVersion = 3
    }
    private val useCase = CreateSessionChunkUseCase(
        GetAllEventsByVisitIdUseCase(events),
        SerializeEventUseCase(BaseEventSerializer(), RichEventSerializer()),
        SerializeLogUseCase(),
        GetLogsByVisitIdUseCase(logs),
        SerializeDeviceInfoUseCase(),
        tenant,
    )
    /**
     * The second argument is the visit id that every event and log below is stored under; storing
     * under another id would leave nothing for start() to read. The device size reappears as the
     * resolution in the chunk metadata.
     */
    private val session = Session("7", "7_1-0", deviceHeight = 1920, deviceWidth = 1080)

    @Test
    fun storedEventsAndLogsAreSerializedIntoTheChunkLayout() {
        // The arguments 80, 30 and 40 come back as duration, x and y in the JSON checked below,
        // and the rage-tap flag set here must come out as belongsToRageTap.
        val touch = TouchEvent(80, 30, 40, 5_000, startTime = Date(1_000)).apply { isRageTap = true }
        val web = WebViewLoadEvent("https://shop.example/pay", startTime = Date(1_500), screenshotId = "m5",
            screenshotSize = 9, uiMetadata = UIMetadata(600, 300, 0, 100, false))
        // The expected chunk end of 2,400 is this gesture's start of 2,000 plus the 400 of its
        // checkpoint, later than every other event's start.
        val gesture = GestureEvent(startTime = Date(2_000)).apply { addCheckpoint(Checkpoint(400, 1, 2)) }
        // Five events at rising times from 1,000 to 2,200 ms, all stored under the session's visit
        // id.
        listOf(touch, web, gesture, LifecycleEvent(LifecycleAction.TO_BACKGROUND, startTime = Date(2_100)),
            KeyboardHiddenEvent(startTime = Date(2_200))).forEach { events.create(it, "7_1-0") }
        // A log at 1,700 ms, expected back under debug.logs with its time and text.
        logs.create(Log("7_1-0", "screenshot dropped", 1_700))

        // start() gives null when no event is stored; the !! turns that into a test failure here.
        val chunk = useCase.start(session)!!
        val json = chunk.serializedData

        // Keyboard events are stored but not sent; the chunk spans the gesture's end.
        assertEquals(listOf(1_000L, 2_400L), listOf(chunk.startTime, chunk.endTime))
        assertEquals(1, chunk.dataVersion)
        // Events end up as views of the first window. Each view is keyed by the type of its first
        // event, so with two views of one type associateBy would keep only the last.
        val views = json.getJSONArray("windows").getJSONObject(0).getJSONArray("views")
        val byType = (0 until views.length()).map { views.getJSONObject(it) }
            .associateBy { it.getJSONArray("events").getJSONObject(0).getString("type") }
        // The keyboard event is stored but missing from the four types, so it does not reach the
        // chunk.
        assertEquals(setOf("touch", "webLoadFinished", "gesture", "lifecycle"), byType.keys)

        val webView = byType.getValue("webLoadFinished")
        // UIMetadata(600, 300, 0, 100, ...) comes out in reverse order as the coord array
        // [0,100,300,600].
        assertEquals("[0,100,300,600]", webView.getJSONArray("coord").toString())
        val webEvent = webView.getJSONArray("events").getJSONObject(0)
        assertEquals(listOf(1_500L, "m5", "https://shop.example/pay"),
            listOf(webEvent.getLong("startTime"), webEvent.getString("screenshotId"), webEvent.getString("loadedUrl")))
        val touchEvent = byType.getValue("touch").getJSONArray("events").getJSONObject(0)
        assertEquals(listOf(80L, 30L, 40L), listOf("duration", "x", "y").map { touchEvent.getLong(it) })
        assertEquals(true, touchEvent.getBoolean("belongsToRageTap"))
        // Checkpoint(400, 1, 2) is serialized as [1,2,400], with the 400 moved to the end.
        assertEquals("[[1,2,400]]", byType.getValue("gesture").getJSONArray("events").getJSONObject(0).getJSONArray("checkpoints").toString())
        assertEquals("toBackground", byType.getValue("lifecycle").getJSONArray("events").getJSONObject(0).getString("action"))

        // The log carries only its time and text; the visit id does not appear in the output.
        assertEquals("[{\"time\":1700,\"value\":\"screenshot dropped\"}]", json.getJSONObject("debug").getJSONArray("logs").toString())
        val metadata = json.getJSONObject("metadata")
        // The agent version must match this exact string written by the serializers.
        assertEquals("8.301.1.1004", metadata.getString("agentVersion"))
        // Width 1080 and height 1920 come from the Session constructor; the scale is 1.
        assertEquals("{\"width\":1080,\"height\":1920,\"scale\":1}", metadata.getJSONObject("device").getJSONObject("resolution").toString())
        // The web view load's screenshot id is the only screenshot the chunk lists, compared
        // through its md5 field.
        assertEquals(setOf("m5"), chunk.screenshots.map { it.md5 }.toSet())
    }

    @Test
    fun noChunkWithoutEvents() {
        // A log alone is not enough: with no event stored, start() returns null rather than a
        // chunk that holds only logs.
        logs.create(Log("7_1-0", "only a log"))
        assertNull(useCase.start(session))
    }
}
