/*
 * Lifecycle observer that ignores every event except ON_DESTROY, on which onStateChanged throws a
 * NullPointerException.
 */
package com.redmadrobot.extensions.viewbinding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class BindingCleanerObserver : LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_DESTROY) {
      throw NullPointerException()
    }
  }

}
