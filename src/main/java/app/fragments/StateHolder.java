package app.fragments;

import app.lazy.LazyValue2;

import androidx.lifecycle.n_2;
import androidx.lifecycle.w_2;

import app.providers.ProviderLambda;

public final class StateHolder {
  /**
   * getData casts this lazily held value to w_2, so any other type throws ClassCastException.
   */
  public final LazyValue2 state = new LazyValue2(new ProviderLambda(22));

  public final n_2 getData() { return ((w_2) this.state.getValue()).d; }
}
