package focus

import android.view.View
import android.widget.EditText
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.EditTextInterceptor

/**
 * Focus listener set on every intercepted EditText: gaining focus starts an input, losing it ends
 * the input, each with the field's current text. The app's own listener is still called first.
 */
internal class InputFocusListener(
    private val name: String,
    private val viewInterceptor: EditTextInterceptor,
    private val typeName: String,
    private val hasNonMaskedAttribute: Boolean,
    private val hasSensitiveContent: Boolean,
    originalListener: View.OnFocusChangeListener?,
) : View.OnFocusChangeListener {

    /**
     * A field intercepted again (each resume) keeps the app's listener, not the earlier tracking
     * one, so an input is not reported twice.
     */
    private val originalListener: View.OnFocusChangeListener? =
        if (originalListener is InputFocusListener) originalListener.originalListener else originalListener

    /**
     * Runs on every focus change, gained or lost, of the intercepted field.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // The app's listener runs first, so any text it changes on focus is the text reported.
        originalListener?.onFocusChange(view, hasFocus)
        // A view that is not an EditText reports an empty string.
        val text = (view as? EditText)?.text?.toString() ?: ""
        if (hasFocus) {
            // Only gaining focus passes the masking and sensitivity flags. Losing focus reports
            // type, name and text alone.
            viewInterceptor.inputTakeFocusHandler(
                view,
                typeName,
                name,
                text,
                hasNonMaskedAttribute,
                hasSensitiveContent
            )
        } else {
            viewInterceptor.inputLoseFocusHandler(view, typeName, name, text)
        }
    }
}
