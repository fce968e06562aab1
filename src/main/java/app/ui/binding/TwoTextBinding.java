/*
 * Binds a LinearLayout holding two TextViews to typed final fields. inflate() builds it from a
 * fixed layout resource and passes the root to bind(). bind() finds both views by ID in order and
 * throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

/**
 * Both TextViews are required; getRoot() returns the root.
 */
public final class TwoTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  /**
   * Arguments are stored as given; bind() passes them in lookup order, textView14 first.
   */
  public TwoTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textView14,
      @NonNull TextView textView15) {
    this.rootView = rootView;
    this.textView14 = textView14;
    this.textView15 = textView15;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is done below and then requires a non-null
    // parent.
    View root = inflater.inflate(2131558642, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id outlives the block so the message names the failed lookup. If textView14 is found and
    // textView15 is not, id holds textView15's ID.
    missingId: {
      id = 2131362776;
      TextView textView14 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = 2131362777;
      // A view of another class under this ID fails the cast with ClassCastException.
      TextView textView15 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      // The LinearLayout cast on the root runs only after both lookups pass.
      return new TwoTextBinding((LinearLayout) rootView, textView14, textView15);
    }
    // The failing ID's resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
