/*
 * Binds a progress dialog layout to typed fields for a title, an action button, a custom progress
 * view and two texts. Both inflate overloads build the tree and then call bind. bind looks up six
 * children by ID in a fixed order and throws a NullPointerException that names the first one
 * missing. The root must be a ConstraintLayout, and it is cast only once every child has been
 * found.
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
import androidx.viewbinding.ViewBinding;

import me.sign.ui.views.ProgressBarView;

/**
 * View binding for a progress dialog.
 */
public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Receives the TextView that bind names heder.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Receives the Button that bind names progress.
   */
  @NonNull
  public final Button actionButton;

  /**
   * The generic lookup result is cast to ProgressBarView when it is assigned in bind, so a view of
   * another class at that ID fails with ClassCastException.
   */
  @NonNull
  public final ProgressBarView progressView;

  /**
   * Receives the view that bind names progressText.
   */
  @NonNull
  public final TextView percentText;

  /**
   * Receives the view that bind names message.
   */
  @NonNull
  public final TextView messageText;

  public ProgressDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull Button actionButton, @NonNull ProgressBarView progressView,
      @NonNull TextView percentText, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.progressView = progressView;
    this.percentText = percentText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching needs a non-null parent.
    View root = inflater.inflate(2131558476, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // id records the ID currently being searched, so the code after this block can report the
    // first view that was not found.
    missingId: {
      id = 2131361879;
      TextView heder = ViewBindings.findChildViewById(rootView, 2131361879);
      if (heder == null) {
        break missingId;
      }

      id = 2131361913;
      Button progress = ViewBindings.findChildViewById(rootView, 2131361913);
      if (progress == null) {
        break missingId;
      }

      id = 2131362285;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, 2131362285);
      if (dialogImage == null) {
        break missingId;
      }

      id = 2131362496;
      ProgressBarView circleProgressBar = ViewBindings.findChildViewById(rootView, 2131362496);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = 2131362739;
      TextView progressText = ViewBindings.findChildViewById(rootView, 2131362739);
      if (progressText == null) {
        break missingId;
      }

      id = 2131362801;
      TextView message = ViewBindings.findChildViewById(rootView, 2131362801);
      if (message == null) {
        break missingId;
      }

      // Arguments are passed in field order. The root is cast here, after all six children were
      // found.
      return new ProgressDialogBinding((ConstraintLayout) rootView, heder, progress, circleProgressBar,
          progressText, message);
    }
    // Turns the recorded ID into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
