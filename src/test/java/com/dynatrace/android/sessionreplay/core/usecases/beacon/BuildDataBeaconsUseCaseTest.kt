/*
 * Builds data beacons from one session chunk using a tenant configuration in which only the
 * maximum beacon size varies, then decodes the bytes back into tags to check them. The same
 * 900-character JSON chunk is used three times: with a maximum it fits in, with one that forces
 * splitting, and with one too small even for the headers.
 */
package com.dynatrace.android.sessionreplay.core.usecases.beacon

import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.model.SessionChunk
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BuildDataBeaconsUseCaseTest {

    /**
     * Only the size limit is a parameter. The self-monitoring flags and protocol version stay
     * fixed for all three tests.
     */
    private fun tenant(maxBeaconSize: Int) = object : TenantConfiguration {
        override val maxBeaconSizeInBytes = maxBeaconSize
        override val selfMonitoringFlags = 0
        override val dataProtocolVersion = 1
    }

    /**
     * About 900 characters of JSON, well under the 150 KiB maximum and over the 400-byte one.
     */
    private val json = JSONObject().put("windows", "x".repeat(900))
    private val chunk = SessionChunk("7", "7_1-0", emptySet(), emptySet(), emptySet(), json, 1_000, 2_400, 1)

    /** Reads a beacon back into (tag id, value) pairs: fixed-size values by tag, the rest length-prefixed. */
    private fun decode(beacon: ByteArray): List<Pair<Int, Any>> {
        // Maps each tag to the byte width of its value. A tag missing from the map carries a
        // 4-byte length and then that many bytes, read as a string. ByteBuffer reads big-endian by
        // default, so tags and values are decoded in that order.
        val fixed = mapOf(0 to 2, 1 to 1, 2 to 1, 5 to 8, 6 to 8, 7 to 4, 8 to 4, 13 to 2)
        val buffer = ByteBuffer.wrap(beacon)
        val tags = mutableListOf<Pair<Int, Any>>()
        while (buffer.hasRemaining()) {
            val tag = buffer.short.toInt()
            val value: Any = when (fixed[tag]) {
                // Fixed-width values are widened to Long so the tests can compare them with Long
                // literals.
                1 -> buffer.get().toLong()
                2 -> buffer.short.toLong()
                4 -> buffer.int.toLong()
                8 -> buffer.long
                else -> ByteArray(buffer.int).also { buffer.get(it) }.decodeToString()
            }
            tags += tag to value
        }
        return tags
    }

    @Test
    fun aChunkFittingTheMaximumIsOneTaggedBeacon() {
        // 150 * 1024 bytes is far above the chunk's size, so exactly one beacon is expected, and
        // single() fails otherwise.
        val beacons = (BuildDataBeaconsUseCase(tenant(150 * 1024)).start(BuildDataBeaconsUseCase.Params(chunk)) as
            com.dynatrace.android.sessionreplay.model.Result.Success).data
        val tags = decode(beacons.single())
        // protocol 5, visitor, visit, visit store 2, type JSON, start, end, beacon id, JSON, data version
        assertEquals(listOf(0, 3, 4, 1, 2, 5, 6, 12, 11, 13), tags.map { it.first })
        assertEquals(listOf(5L, "7", "7_1-0", 2L, 0L, 1_000L, 2_400L), tags.take(7).map { it.second })
        // Following the order asserted above, tags[8] is the JSON value (tag 11) and tags[9] is
        // the data version (tag 13).
        assertEquals(json.toString(), tags[8].second)
        assertEquals(1L, tags[9].second)
    }

    @Test
    fun aLargerChunkIsSplitIntoNumberedBeaconsWithinTheMaximum() {
        val beacons = (BuildDataBeaconsUseCase(tenant(400)).start(BuildDataBeaconsUseCase.Params(chunk)) as
            com.dynatrace.android.sessionreplay.model.Result.Success).data
        // With a 400-byte cap, the 900-character JSON cannot fit in one beacon. It must be split,
        // and every part, headers included, stays within 400 bytes.
        assertTrue(beacons.size > 1)
        assertTrue(beacons.all { it.size <= 400 })
        val decoded = beacons.map { beacon -> decode(beacon).toMap() }
        // Tags 7 and 8 hold the part number and the part count. With three parts, for example, the
        // pairs are 1 to 3, 2 to 3 and 3 to 3.
        assertEquals((1..beacons.size).map { it.toLong() to beacons.size.toLong() }, decoded.map { it[7] to it[8] })
        assertEquals(1, decoded.map { it[12] }.distinct().size) // one beacon id joins the parts
        // Joining the tag-11 strings in beacon order gives back the whole JSON, so the parts are
        // cut in order with nothing lost.
        assertEquals(json.toString(), decoded.joinToString("") { it[11] as String })
    }

    @Test
    fun aMaximumTooSmallForTheHeadersIsASerializationError() {
        // 100 bytes leaves no room for the headers, so the use case returns an Error result
        // instead of throwing.
        val result = BuildDataBeaconsUseCase(tenant(100)).start(BuildDataBeaconsUseCase.Params(chunk))
        assertTrue(result is com.dynatrace.android.sessionreplay.model.Result.Error)
    }
}
