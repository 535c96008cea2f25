/*
 * Gathers small static helpers: string concatenation onto StringBuilder, opening and closing
 * Compose composer groups, a row measure policy, protobuf size arithmetic, path starts and cast
 * failures. The helpers hold no state of their own. The composer helpers work on the groups the
 * caller already has open and must be paired with matching starts and ends.
 */
package app.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.layout.MeasurePolicy
import androidx.datastore.preferences.protobuf.CodedOutputStream
import com.google.android.gms.internal.measurement.zzkc
import com.huawei.hms.support.log.HMSLog
import java.util.UUID
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

/** Shared static helpers for string building, composer groups and cast checks. */
object RowLayoutHelper {
    @JvmStatic
    fun rowPolicy(arrangement: Arrangement, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int, tag: Int): MeasurePolicy {
        // The or-term 0 and 7 is 0, so changed passes through unchanged; only arrangement.start is
        // taken from arrangement.
        val policy = rowMeasurePolicy(arrangement.start, verticalAlignment, composer, changed or (0 and 7))
        // The group for tag is opened after measuring and left open, so the caller must end it.
        composer.startReplaceableGroup(tag)
        return policy
    }

    @JvmStatic
    fun removeFromEnd(list: MutableVector<*>, offset: Int): Any? {
        // Counts back from the end: with size 5 and offset 2 it removes index 3, while an offset
        // of 0 or above the size is out of range.
        return list.removeAt(list.size - offset)
    }

    /** Creates a Key for each of the given native key codes. */
    @JvmStatic
    fun useKeys(a: Int, b: Int, c: Int, d: Int, e: Int) {
        Key(a); Key(b); Key(c); Key(d); Key(e)
    }

    @JvmStatic
    fun mutablePropertyOf(receiver: Class<*>, simpleName: String, js: String, tp: Int): KMutableProperty1<*, *> {
        // Wraps the reference through Kotlin's Reflection factory so it can be used as a
        // KMutableProperty1.
        return Reflection.mutableProperty1(MutablePropertyReference1Impl(receiver, simpleName, js, tp))
    }

    /** Throws ClassCastException when a value is present. */
    @JvmStatic
    fun checkAbsent(obj: Any?) {
        if (obj != null) throw ClassCastException()
    }

    @JvmStatic
    fun newBuilderWithFour(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder = StringBuilder(a).append(b).append(c).append(d).append(e)

    @JvmStatic
    fun newBuilder(a: String?): StringBuilder = StringBuilder().append(a)

    /** Throws ClassCastException when a value is present. */
    @JvmStatic
    fun checkAbsentValue(obj: zzkc?) {
        if (obj != null) throw ClassCastException()
    }

    @JvmStatic
    fun computeSize(byteCount: Int, first: Int, second: Int, third: Int): Int = CodedOutputStream.computeUInt32SizeNoTag(byteCount) + first + second + third

    /** Always throws ClassCastException. */
    @JvmStatic
    fun throwCast(obj: Any?) {
        throw ClassCastException()
    }

    @JvmStatic
    fun startPath(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)

    @JvmStatic
    fun newBuilderChecked(value: String, message: String?): StringBuilder {
        return StringBuilder()
    }

    /** Reports a compose runtime error; the returned exception is never reached. */
    @JvmStatic
    fun composeError(msg: String): KotlinNothingValueException {
        // composeRuntimeError always throws, so the return only gives callers a value to use in a
        // throw expression.
        composeRuntimeError(msg.toString())
        return KotlinNothingValueException()
    }

    @JvmStatic
    fun endGroups(composer: Composer) {
        // Closes a replaceable group, a node and then two more replaceable groups in that order,
        // so the caller must have opened them in the reverse order.
        composer.endReplaceableGroup(); composer.endNode(); composer.endReplaceableGroup(); composer.endReplaceableGroup()
    }

    @JvmStatic
    fun concat(a: String, b: String): String = a + b

    @JvmStatic
    fun newBuilderWithTwo(a: String?, b: String?, c: String?): StringBuilder = StringBuilder(a).append(b).append(c)

    @JvmStatic
    fun rememberValue(composer: Composer, idx: Int): Any? {
        // Ends the caller's current group before starting idx; rememberedValue returns
        // Composer.Empty when nothing has been stored in this slot yet.
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(idx)
        return composer.rememberedValue()
    }

    @JvmStatic
    fun concatThree(a: String, b: String, c: String): String = StringBuilder(a).append(b).append(c).toString()

    @JvmStatic
    fun concatFour(a: String, b: String, c: String, d: String, e: String): String = StringBuilder(a).append(b).append(c).append(d).append(e).toString()

    @JvmStatic
    fun appendInt(a: Int, b: String): String {
        // The number goes after the text: appendInt(3, "n=") gives "n=3".
        return StringBuilder(b).append(a).toString()
    }

    @JvmStatic
    fun randomUuid(message: String): String {
        return UUID.randomUUID().toString()
    }

    @JvmStatic
    fun logInt(v: Int, msg: String, tag: String) {
        // Logs at info level under tag, with v written after msg.
        HMSLog.i(tag, StringBuilder(msg).append(v).toString())
    }

    @JvmStatic
    fun concatPair(a: String, b: String): String = StringBuilder(a).append(b).toString()

    @JvmStatic
    fun appendLong(v: Long, msg: String): String = StringBuilder(msg).append(v).toString()

    @JvmStatic
    fun appendIntChar(sb: StringBuilder, v: Int, c: Char): String {
        // Mutates sb and returns its whole contents, including anything already in it.
        sb.append(v); sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun concatTriple(a: String, b: String, c: String): String = a + b + c

    @JvmStatic
    fun appendIntAndStrings(sb: StringBuilder, i: Int, a: String, b: String, c: String): String {
        sb.append(i).append(a).append(b).append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendStringChar(sb: StringBuilder, s: String, c: Char): String {
        sb.append(s).append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendIntAndThree(sb: StringBuilder, i: Int, a: String, b: String, c: String) {
        // Unlike appendIntAndStrings, this only mutates sb and returns nothing.
        sb.append(i).append(a).append(b).append(c)
    }

    @JvmStatic
    fun appendAll(sb: StringBuilder, a: String, b: String, c: String, d: String) {
        sb.append(a).append(b).append(c).append(d)
    }
}
