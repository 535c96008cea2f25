/*
 * Forwards each text edit to a callback together with the view held by the given UIView.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dynatrace.android.sessionreplay.tracking.model.UIView

internal class TrackableTextWatcher(
    private val inputTextChange: (View, String) -> Unit,
    private val currentView: UIView
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * The full current text is sent, not the changed range, and nothing is sent while the UIView
     * holds no view.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        currentView.view?.let { view ->
            inputTextChange(view, s.toString())
        }
    }
}
