/*
 * Gives typed access to the progress_button layout: cancel and save buttons, an image, a progress
 * bar, and a nested message panel bound through ButtonPanelBinding. bind looks up the children in
 * order, wraps the message panel's root in its own binding, and requires a message_text view as
 * well. A missing view stops bind at the first gap, and that view's resource name appears in the
 * exception.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import me.sign.R;
import androidx.viewbinding.ViewBinding;

public final class ProgressButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView expiredImage;

  /**
   * Holds the ProgressBar with id loading, found among the root's children.
   */
  @NonNull
  public final ProgressBar loading;

  /**
   * A nested binding created by passing the message_layout view to ButtonPanelBinding.bind.
   */
  @NonNull
  public final ButtonPanelBinding messageLayout;

  public ProgressButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull ImageView expiredImage, @NonNull ProgressBar loading,
      @NonNull ButtonPanelBinding messageLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.expiredImage = expiredImage;
    this.loading = loading;
    this.messageLayout = messageLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root; the parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, R.id.btn_save);
      if (btnSave == null) {
        break missingId;
      }

      // message_text, further down, is required by bind but is not stored.
      id = R.id.expired_image;
      ImageView expiredImage = ViewBindings.findChildViewById(rootView, R.id.expired_image);
      if (expiredImage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message_layout;
      // The nested panel's root is checked for null here, so its absence is reported under
      // message_layout. After that, ButtonPanelBinding.bind checks the panel's own contents.
      View messageLayout_ = ViewBindings.findChildViewById(rootView, R.id.message_layout);
      if (messageLayout_ == null) {
        break missingId;
      }
      ButtonPanelBinding messageLayout = ButtonPanelBinding.bind(messageLayout_);

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.message_text);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a missing view is reported
      // before the root's type is checked.
      return new ProgressButtonBinding((ConstraintLayout) rootView, btnCancel, btnSave, expiredImage, loading,
          messageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
