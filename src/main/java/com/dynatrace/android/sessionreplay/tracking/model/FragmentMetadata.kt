/*
 * Holds only the fragment's name.
 */
package com.dynatrace.android.sessionreplay.tracking.model

data class FragmentMetadata(val name: String)
