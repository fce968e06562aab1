/*
 * Binds a list item layout that has a circular progress indicator, icons and two texts. Both
 * inflate overloads build the tree and then call bind. bind checks nine children by ID in a fixed
 * order and throws a NullPointerException that names the first one missing. The holder exposes
 * seven of those children plus the root, which bind casts to ConstraintLayout before the last two
 * lookups.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * View binding for an item with a progress indicator and status icons.
 */
public final class ProgressStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Material CircularProgressIndicator found first in bind.
   */
  @NonNull
  public final CircularProgressIndicator progressIndicator;

  /**
   * Receives the ImageView that bind names iconImage.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Found directly after title. The IDs of title, imageEnd, subtitle and the presence-only view
   * are consecutive, but each is still searched on its own.
   */
  @NonNull
  public final ImageView imageEnd;

  @NonNull
  public final TextView subtitle;

  /**
   * The two trailing icons are the last children that bind looks up.
   */
  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView actionIcon;

  /**
   * bind calls this only once every lookup has returned a view.
   */
  public ProgressStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull ImageView imageEnd, @NonNull TextView subtitle,
      @NonNull ImageView statusIcon, @NonNull ImageView actionIcon) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.icon = icon;
    this.title = title;
    this.imageEnd = imageEnd;
    this.subtitle = subtitle;
    this.statusIcon = statusIcon;
    this.actionIcon = actionIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Passing true for attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(2131558532, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressStatusBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // Each step sets id first and breaks out of this block at the first null result, so the
    // exception names that exact view.
    missingId: {
      id = 2131361986;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, 2131361986);
      if (progressIndicator == null) {
        break missingId;
      }

      id = 2131362142;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131362142);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362324;
      // Required child. Because the result is typed as Barrier, a view of another class at this ID
      // throws ClassCastException rather than being reported as missing.
      Barrier barrier = ViewBindings.findChildViewById(rootView, 2131362324);
      if (barrier == null) {
        break missingId;
      }

      id = 2131362451;
      TextView title = ViewBindings.findChildViewById(rootView, 2131362451);
      if (title == null) {
        break missingId;
      }

      id = 2131362452;
      ImageView imageEnd = ViewBindings.findChildViewById(rootView, 2131362452);
      if (imageEnd == null) {
        break missingId;
      }

      id = 2131362453;
      TextView subtitle = ViewBindings.findChildViewById(rootView, 2131362453);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131362454;
      // Presence check only, with no type applied.
      if (ViewBindings.findChildViewById(rootView, 2131362454) == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, before the two icons
      // are checked.
      ConstraintLayout recentItemLayout = (ConstraintLayout) rootView;

      id = 2131362510;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, 2131362510);
      if (statusIcon == null) {
        break missingId;
      }

      id = 2131362516;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, 2131362516);
      if (actionIcon == null) {
        break missingId;
      }

      // The root and seven children are passed in field order.
      return new ProgressStatusBinding(recentItemLayout, progressIndicator, iconImage,
          title, imageEnd, subtitle, statusIcon, actionIcon);
    }
    // Resolves the recorded ID to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
