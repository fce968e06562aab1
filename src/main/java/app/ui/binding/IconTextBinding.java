/*
 * Gives typed access to the icon_title_text layout: one row holding an icon, a title and a value
 * text. bind checks for four children, including a plain icon_background view that is required but
 * not stored. It then wraps the root row in the holder. inflate creates the row and passes it
 * straight to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import me.sign.R;
import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  /**
   * Bound to the child with id value; it is separate from titleText.
   */
  @NonNull
  public final TextView value;

  public IconTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView titleText, @NonNull TextView value) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, supplies layout params only; attachment is handled below so the row
    // itself is returned.
    View root = inflater.inflate(R.layout.icon_title_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException before any child is checked.
      ConstraintLayout iconTitleRow = (ConstraintLayout) rootView;

      id = R.id.icon_background;
      // icon_background is fetched as a plain View because only its presence matters here. A
      // layout that lacks it is rejected even though the binding does not expose it.
      View iconBackground = ViewBindings.findChildViewById(rootView, R.id.icon_background);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, R.id.icon_view);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, R.id.value);
      if (value == null) {
        break missingId;
      }

      // The root row becomes rootView. The three child views are passed in the order the
      // constructor declares them.
      return new IconTextBinding(iconTitleRow, iconView, titleText, value);
    }
    // id holds whichever id was set just before the failed null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
