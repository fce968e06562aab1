/*
 * Holds typed references to the passcode_keypad layout's title, message, keyboard, two passcode
 * indicators and progress bar. inflate creates the tree and passes it to bind. bind looks up seven
 * children in a fixed order and returns the holder only if all were found; otherwise it throws
 * naming the first missing id. This class has no header lookup, unlike PasscodeEntryBinding, so
 * this layout may leave out headerPanel.
 */
package app.ui.binding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nirigo.mobile.view.passcode.PasscodeIndicator;

import me.sign.ui.views.NumberKeyboardView;
import me.sign.ui.views.ProgressBarView;

public final class PasscodeKeypadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PasscodeIndicator confirmIndicator;

  @NonNull
  public final NumberKeyboardView keyboard;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final PasscodeIndicator passcodeIndicator;

  @NonNull
  public final ProgressBarView progressBar;

  @NonNull
  public final TextView titleText;

  /**
   * The argument order differs from the field order. The two PasscodeIndicator parameters have the
   * same type, so swapping them compiles.
   */
  public PasscodeKeypadBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull PasscodeIndicator confirmIndicator, @NonNull TextView messageText,
      @NonNull NumberKeyboardView keyboard, @NonNull PasscodeIndicator passcodeIndicator,
      @NonNull ProgressBarView progressBar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.confirmIndicator = confirmIndicator;
    this.messageText = messageText;
    this.keyboard = keyboard;
    this.passcodeIndicator = passcodeIndicator;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PasscodeKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasscodeKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root; parent only contributes
    // layout params unless it is attached below.
    View root = inflater.inflate(R.layout.passcode_keypad, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasscodeKeypadBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // Any null lookup jumps past the return to the throw, with id still naming the view that
    // failed.
    missingId: {
      // The titleText field comes from the id passcodeTitle, and passcodeIndicator comes from
      // passCodeIndicator further down.
      id = R.id.passcodeTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.passcodeTitle);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.confirmIndicator;
      PasscodeIndicator confirmIndicator =
          (PasscodeIndicator) ViewBindings.findChildViewById(rootView, R.id.confirmIndicator);
      if (confirmIndicator == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, R.id.messageText);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.keyboard;
      NumberKeyboardView keyboard = (NumberKeyboardView) ViewBindings.findChildViewById(rootView, R.id.keyboard);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.passCodeIndicator;
      PasscodeIndicator passcodeIndicator =
          (PasscodeIndicator) ViewBindings.findChildViewById(rootView, R.id.passCodeIndicator);
      if (passcodeIndicator == null) {
        break missingId;
      }

      // The Barrier only positions other views but still has to be present, or bind throws.
      id = R.id.passcodeBarrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.passcodeBarrier);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBarView progressBar = (ProgressBarView) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast with ClassCastException.
      return new PasscodeKeypadBinding((ConstraintLayout) rootView, titleText, confirmIndicator,
          messageText, keyboard, passcodeIndicator, progressBar);
    }
    // getResourceName gives the package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
