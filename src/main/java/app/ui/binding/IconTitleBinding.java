/*
 * Gives typed access to the icon_title_txt layout: a button, an icon and two text views in one
 * ConstraintLayout row. bind checks for the children in a fixed order and also requires an
 * icon_background view that it does not store. The field names do not follow the ids: titleText
 * comes from text_title_text, and value comes from title_text. inflate creates the row and passes
 * it to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import me.sign.R;
import androidx.viewbinding.ViewBinding;

public final class IconTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonTitleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  /**
   * Holds the view with id title_text, not the one with id value.
   */
  @NonNull
  public final TextView value;

  public IconTitleBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonTitleText,
      @NonNull ImageView iconView, @NonNull TextView titleText, @NonNull TextView value) {
    this.rootView = rootView;
    this.buttonTitleText = buttonTitleText;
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
  public static IconTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; whether the root is added to it depends on
    // attachToParent below.
    View root = inflater.inflate(R.layout.icon_title_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTitleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      // The button is checked before the root cast, so a missing button_title_text is reported
      // even when the root is of the wrong type.
      id = R.id.button_title_text;
      Button buttonTitleText = ViewBindings.findChildViewById(rootView, R.id.button_title_text);
      if (buttonTitleText == null) {
        break missingId;
      }

      ConstraintLayout iconTitleRow = (ConstraintLayout) rootView;

      id = R.id.icon_background;
      View iconBackground = ViewBindings.findChildViewById(rootView, R.id.icon_background);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, R.id.icon_view);
      if (iconView == null) {
        break missingId;
      }

      // text_title_text is the view stored as titleText.
      id = R.id.text_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.text_title_text);
      if (titleText == null) {
        break missingId;
      }

      // title_text is the view stored as value, which is why the field names differ from the ids.
      id = R.id.title_text;
      TextView value = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (value == null) {
        break missingId;
      }

      // The constructor takes the button second, so the argument order here matches the
      // constructor's parameter order, not the order of the lookups.
      return new IconTitleBinding(iconTitleRow, buttonTitleText, iconView, titleText, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
