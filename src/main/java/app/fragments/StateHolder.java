/*
 * Gives access to the process-wide Lifecycle and holds a value that ProviderLambda(22) creates
 * lazily.
 */
package app.fragments;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.providers.ProviderLambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class StateHolder {
  /**
   * Lazily holds the process lifecycle, which getData reads.
   */
  public final Lazy<Object> state = LazyKt.lazy(new ProviderLambda(22));

  /**
   * Fetches the lifecycle from ProcessLifecycleOwner on each call and does not touch state.
   */
  public final Lifecycle getData() { return ProcessLifecycleOwner.get().getLifecycle(); }
}
