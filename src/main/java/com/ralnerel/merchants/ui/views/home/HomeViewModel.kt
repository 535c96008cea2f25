/*
 * Holds a Compose loading flag that starts as true; isLoading returns the mutable state itself for
 * callers to change.
 */
package com.ralnerel.merchants.ui.views.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

public class HomeViewModel : ViewModel() {
  private val loadingState: MutableState<Boolean> = mutableStateOf(true)

  public fun isLoading(): MutableState<Boolean> = loadingState
}
