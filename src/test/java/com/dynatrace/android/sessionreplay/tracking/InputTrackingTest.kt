/*
 * Types into real EditTexts of a Robolectric activity and checks which input callbacks the
 * tracking layer reports and what values they carry. RecordingObserver.startTracking restarts
 * tracking before the activity is built, so its fields are watched from the start. Each field is
 * focused, filled and the main looper run, and moving focus to the next field is what ends input
 * on the previous one. Plain, tagged and password fields show the three ways a value can be
 * reported.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the tracking layer alone, without the app's start
class InputTrackingTest {

    class FormActivity : Activity() {
        lateinit var name: EditText
        lateinit var note: EditText
        lateinit var password: EditText

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            name = EditText(this)
            // The tag marks this field for masking: its value is reported with letters and digits
            // replaced and other characters kept.
            note = EditText(this).apply { tag = "data-dtrum-mask" }
            password = EditText(this).apply {
                // The password variation makes the field secure, so it sends no keystrokes and its
                // end value hides even the length.
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                listOf(name, note, password).forEach { addView(it) }
            })
        }
    }

    /**
     * Focus comes first so input starts on this field before its text changes. idleFor advances
     * the main looper by 50 ms so the callbacks it has queued run.
     */
    private fun type(field: EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun typedTextBecomesInputEventsWithMaskedAndSecureValuesHidden() {
        val observer = RecordingObserver.startTracking(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(FormActivity::class.java).setup().get()

        type(activity.name, "Ann 1")
        type(activity.note, "ab-12")
        type(activity.password, "secret")
        // Taking the focus back to the first field ends the password input and starts a new input
        // on it, the ninth entry.
        activity.name.requestFocus()
        shadowOf(Looper.getMainLooper()).idle()

        // Display and other callbacks also land in events; only the input callbacks are compared.
        val inputs = observer.events.filter { it.first.startsWith("input") || it.first == "keystroke" }
        assertEquals(
            listOf(
                "inputStart", "keystroke", "inputEnd",
                "inputStart", "keystroke", "inputEnd",
                "inputStart", "inputEnd", "inputStart",
            ),
            inputs.map { it.first },
        )
        // Entries 0 to 2 are the first field's start, keystroke and end.
        val (start, keystroke, end) = inputs.take(3).map { it.second }
        start as InputStartMetadata; keystroke as KeystrokeMetadata; end as InputEndMetadata
        // The keystroke and end must share one modification id, and that id must equal the
        // start's.
        assertEquals(listOf(start.inputModificationId), listOf(keystroke.inputModificationId, end.inputModificationId).distinct())
        // The start value is empty because input starts before setText. The keystroke carries the
        // whole text set at once, not a single character.
        assertEquals(listOf("", "Ann 1", "Ann 1"), listOf(start.value, keystroke.keystrokeValue, end.value))
        assertEquals("EditText", end.field)
        // The tagged field keeps its layout but not its letters and digits; the password shows
        // nothing of its value and sends no keystrokes.
        assertEquals("**-**", (inputs[4].second as KeystrokeMetadata).keystrokeValue)
        assertEquals("**-**", (inputs[5].second as InputEndMetadata).value)
        // The six letters of "secret" are reported as three asterisks, so the real length is not
        // shown.
        assertEquals("***", (inputs[7].second as InputEndMetadata).value)
    }
}
