/*
 * Binds a list item that shows two icons, a progress bar and two text views. Both inflate
 * overloads build the tree and then call bind. bind checks eight children by ID in a fixed order
 * and stops with a NullPointerException that names the first missing one. The holder exposes five
 * of those children plus the root, which must be a ConstraintLayout.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a list item with a loading indicator.
 */
public final class LoadingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Receives the view that bind calls deleteIcon.
   */
  @NonNull
  public final ImageView leadingIcon;

  /**
   * Receives the view that bind calls editIcon.
   */
  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView detailText;

  /**
   * bind calls this only after all eight lookups have succeeded.
   */
  public LoadingItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leadingIcon,
      @NonNull ImageView trailingIcon, @NonNull ProgressBar progressBar, @NonNull TextView titleText,
      @NonNull TextView detailText) {
    this.rootView = rootView;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters. Passing true for attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(2131558535, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // Each step stores its ID first. The first null result breaks out of this block, and the code
    // after it names that ID in the error.
    missingId: {
      id = 2131362071;
      // Presence check only, with no type applied to the result.
      if (ViewBindings.findChildViewById(rootView, 2131362071) == null) {
        break missingId;
      }

      id = 2131362288;
      ImageView backgroundIcon = ViewBindings.findChildViewById(rootView, 2131362288);
      if (backgroundIcon == null) {
        break missingId;
      }

      id = 2131362289;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, 2131362289);
      if (deleteIcon == null) {
        break missingId;
      }

      id = 2131362292;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, 2131362292);
      if (editIcon == null) {
        break missingId;
      }

      id = 2131362475;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, 2131362475);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362792;
      TextView textView31 = ViewBindings.findChildViewById(rootView, 2131362792);
      if (textView31 == null) {
        break missingId;
      }

      id = 2131362796;
      TextView textView36 = ViewBindings.findChildViewById(rootView, 2131362796);
      if (textView36 == null) {
        break missingId;
      }

      id = 2131362823;
      // This is the last required check. The holder is built only if this view also exists.
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, 2131362823);
      if (bottomBar == null) {
        break missingId;
      }

      // The root is cast after every lookup. Fields are filled as delete icon, edit icon, progress
      // bar, then the two text views in lookup order.
      return new LoadingItemBinding((ConstraintLayout) rootView, deleteIcon, editIcon, progressBar,
          textView31, textView36);
    }
    // Resolves the recorded ID to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
