package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import focus.InputFocusListener

import android.content.res.Resources
import android.view.View
import android.widget.EditText

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.extensions.hasValidId
import com.dynatrace.android.sessionreplay.tracking.interceptors.ViewInterceptor
import com.dynatrace.android.sessionreplay.tracking.listeners.TrackableTextWatcher
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class EditTextInterceptor(
    private val maskingValidator: Validation<View>,
    private val securedViewValidator: Validation<View>,
    internal val inputTakeFocusHandler: (
        view: View,
        typeName: String,
        id: String,
        currentText: String,
        hasNonMaskedAttribute: Boolean,
        hasSensitiveContent: Boolean
    ) -> Unit,
    internal val inputLoseFocusHandler: (
        view: View,
        typeName: String,
        id: String,
        currentText: String
    ) -> Unit,
    private val inputTextChangeHandler: (
        view: View,
        text: String
    ) -> Unit
) : ViewInterceptor<EditText> {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Hooks focus and text tracking onto an EditText and, if it already has focus, reports the
     * focus start immediately.
     */
    override fun interceptView(editText: EditText) {
        val id = editText.id
        var name = "Unknown name"
        if (editText.hasValidId()) {
            try {
                // Only resolved for ids that pass hasValidId; a lookup failure leaves "Unknown
                // name" in place.
                name = editText.resources.getResourceEntryName(editText.id)
            } catch (e: Resources.NotFoundException) {
                // viewId could be malformed, keep using default viewName
            }
        }
        val typeName = editText::class.java.simpleName
        // secured views are always treated as sensitive; masked views are sensitive as well
        val hasNonMaskedAttribute = securedViewValidator.validate(editText)
        // A secured view is always counted as sensitive, so masking is only consulted when the
        // secured check fails.
        val hasSensitiveContent =
            hasNonMaskedAttribute || maskingValidator.validate(editText)
        DTLogger.tracking("Intercepting EditText $id name: $name")
        // FocusListener is attached always
        editText.onFocusChangeListener = InputFocusListener(
            name = name,
            viewInterceptor = this,
            typeName = typeName,
            hasNonMaskedAttribute = hasNonMaskedAttribute,
            hasSensitiveContent = hasSensitiveContent,
            originalListener = editText.onFocusChangeListener
        )

        // Don't track text changed event if it is a secured view
        if (!hasNonMaskedAttribute) {
            //creating a UIView object to be able to pass it in the event of the callback
            val uiView = UIView(editText)
            // Skipped for secured views so their keystrokes are never forwarded to the text change
            // handler.
            editText.addTextChangedListener(TrackableTextWatcher(inputTextChangeHandler, uiView))
        }
        // to take care of keyboard focused state propagation
        if (editText.hasFocus()) {
            // Focus was gained before interception, so the focus listener will not fire for it;
            // this reports the start with the current text.
            val text = editText.text.toString()
            inputTakeFocusHandler(
                editText,
                typeName,
                name,
                text,
                hasNonMaskedAttribute,
                hasSensitiveContent
            )
        }
    }
}
