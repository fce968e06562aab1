/*
 * Binds a list-item layout to typed fields for three icons and four labels. Both inflate overloads
 * build the tree and pass it to bind. bind checks each required child by ID in a fixed order and
 * throws a NullPointerException that names the first one absent. The item's root must be a
 * ConstraintLayout, and bind casts it partway through the lookups.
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
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a list item with icons and labels.
 */
public final class InfoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Receives the first ImageView that bind finds.
   */
  @NonNull
  public final ImageView leftIcon;

  /**
   * Receives the second ImageView that bind finds.
   */
  @NonNull
  public final ImageView rightIcon;

  /**
   * Receives the ImageView that bind finds after the untyped presence check.
   */
  @NonNull
  public final ImageView centerIcon;

  /**
   * The four labels take the TextViews in lookup order, from labelOne first to labelFour last.
   */
  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  public InfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull ImageView centerIcon, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.centerIcon = centerIcon;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only supplies layout parameters. Attaching happens next, and only when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(2131558534, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // id always holds the ID being searched, so breaking out at the first null lets the code after
    // the block report exactly that view.
    missingId: {
      id = 2131361882;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, 2131361882);
      if (actionIcon == null) {
        break missingId;
      }

      id = 2131361940;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, 2131361940);
      if (imageView14 == null) {
        break missingId;
      }

      id = 2131362071;
      // Only presence is checked here. The result is never assigned to a typed variable, so the
      // view's class does not matter.
      if (ViewBindings.findChildViewById(rootView, 2131362071) == null) {
        break missingId;
      }

      id = 2131362220;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, 2131362220);
      if (statusIcon == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, before the four text views are
      // checked.
      ConstraintLayout recentItemLayout = (ConstraintLayout) rootView;

      id = 2131362663;
      TextView textView30 = ViewBindings.findChildViewById(rootView, 2131362663);
      if (textView30 == null) {
        break missingId;
      }

      id = 2131362664;
      TextView textView32 = ViewBindings.findChildViewById(rootView, 2131362664);
      if (textView32 == null) {
        break missingId;
      }

      id = 2131362665;
      TextView textView33 = ViewBindings.findChildViewById(rootView, 2131362665);
      if (textView33 == null) {
        break missingId;
      }

      id = 2131362674;
      TextView textView34 = ViewBindings.findChildViewById(rootView, 2131362674);
      if (textView34 == null) {
        break missingId;
      }

      // The icons are passed in lookup order, first, second, then the one named statusIcon,
      // followed by the four TextViews.
      return new InfoItemBinding(recentItemLayout, actionIcon, imageView14, statusIcon,
          textView30, textView32, textView33, textView34);
    }
    // Reached only through a break. It turns the recorded ID into a resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
