/*
 * Callback that takes a raw HashMap, so its entry types are unchecked.
 */
package app.fragments;

import java.util.HashMap;

public interface MapConsumer {
  void accept(HashMap data);
}
