/*
 * Detects password input. It matches a TextView whose input type carries a password variation, or
 * a Material TextInputLayout, recognised by class name, whose first child is a FrameLayout holding
 * such a field. The TextView test is static, so it is callable without an instance.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class SecuredViewValidator : Validation<View> {
    companion object {
        fun isSecuredView(view: View): Boolean {
            if (view !is TextView) return false

            // Shifting by 4 drops the class bits and leaves the variation bits, e.g.
            // TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD (0x81) becomes 8, the same as 0x80
            // shr 4.
            val myInputType = view.inputType shr 4

            return myInputType == InputType.TYPE_TEXT_VARIATION_PASSWORD shr 4 ||
                myInputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shr 4 ||
                myInputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD shr 4 ||
                myInputType == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD shr 4
        }
    }

    override fun validate(subject: View): Boolean =
        isSecuredView(subject) || findSecuredView(subject)

    private fun findSecuredView(view: View): Boolean = (
        try {
            // A view that is not a ViewGroup throws here, and the catch turns that into false.
            val viewGroup = view as ViewGroup
            val hasChildren = viewGroup.childCount != 0
            viewGroup
                .javaClass
                .name == "com.google.android.material.textfield.TextInputLayout" &&
                hasChildren
        } catch (unknown: Throwable) {
            false
        }
        ) && run {
        var containsSecuredChildren = false
        try {
            // Only the first child is inspected, and only a FrameLayout. The password field must
            // be one of its direct children.
            val firstChild = (view as ViewGroup).getChildAt(0)
            val firstChildViewGroup = firstChild as? FrameLayout
            firstChildViewGroup?.let { frameLayout ->
                for (i in 0 until frameLayout.childCount) {
                    containsSecuredChildren =
                        isSecuredView(frameLayout.getChildAt(i)) || containsSecuredChildren
                }
            }
        } catch (unknown: Throwable) {
            // keep what was found before the failure
        }
        containsSecuredChildren
    }
}
