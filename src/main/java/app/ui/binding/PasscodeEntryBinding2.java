/*
 * Binds a ConstraintLayout-rooted passcode screen to display and info texts, a done button, a
 * card, two PasscodeIndicator views, a NumberKeyboardView, a ProgressBarView and a nested keypad
 * binding. inflate creates the tree and passes it to bind, which looks up eleven child ids in a
 * fixed order and throws on the first missing one with its resource name. For the keypad, the
 * included view is found first and then handed to IncludedKeypadBinding.bind, which builds the
 * nested binding from it. One TextView and one Barrier are required but not stored.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nirigo.mobile.view.passcode.PasscodeIndicator;

import me.sign.ui.views.NumberKeyboardView;
import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class PasscodeEntryBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView displayView;

  public final Button doneButton;

  public final CardView indicatorCard;

  public final PasscodeIndicator indicatorView;

  public final TextView infoView;

  public final NumberKeyboardView keyboardView;

  public final IncludedKeypadBinding keypadView;

  public final PasscodeIndicator passcodeIndicator2;

  public final ProgressBarView progressView;

  public PasscodeEntryBinding2(ConstraintLayout rootView, TextView displayView,
      Button doneButton, CardView indicatorCard,
      PasscodeIndicator indicatorView, TextView infoView,
      NumberKeyboardView keyboardView, IncludedKeypadBinding keypadView,
      PasscodeIndicator passcodeIndicator2, ProgressBarView progressView) {
    this.rootView = rootView;
    this.displayView = displayView;
    this.doneButton = doneButton;
    this.indicatorCard = indicatorCard;
    this.indicatorView = indicatorView;
    this.infoView = infoView;
    this.keyboardView = keyboardView;
    this.keypadView = keypadView;
    this.passcodeIndicator2 = passcodeIndicator2;
    this.progressView = progressView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * id changes before each lookup, so the exception names the last id tried. The card, indicator
   * and info lookups use 2131362118, then 2131362116, then 2131362117; this order decides which
   * view is reported when more than one of them is missing.
   */
  public static PasscodeEntryBinding2 bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131361879;
      TextView displayView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (displayView == null) {
        break missingId;
      }

      id = 2131361918;
      Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // infoIcon is a presence check only and is dropped after this test.
      id = 2131362113;
      TextView infoIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = 2131362118;
      CardView indicatorCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (indicatorCard == null) {
        break missingId;
      }

      id = 2131362116;
      PasscodeIndicator indicatorView = (PasscodeIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = 2131362117;
      TextView infoView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = 2131362296;
      NumberKeyboardView keyboardView = (NumberKeyboardView) ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = 2131362305;
      View keypadView = ViewBindings.findChildViewById(rootView, id);
      if (keypadView == null) {
        break missingId;
      }
      // IncludedKeypadBinding.bind runs only once keypadView is confirmed non-null. Any exception
      // it throws leaves this method directly, without going through the missingId report below.
      IncludedKeypadBinding binding_keypadView = IncludedKeypadBinding.bind(keypadView);

      id = 2131362465;
      PasscodeIndicator passcodeIndicator2 =
          (PasscodeIndicator) ViewBindings.findChildViewById(rootView, id);
      if (passcodeIndicator2 == null) {
        break missingId;
      }

      // The Barrier only has to exist; it is not kept.
      id = 2131362483;
      Barrier passcodeIndicators = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (passcodeIndicators == null) {
        break missingId;
      }

      id = 2131362830;
      ProgressBarView progressView = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new PasscodeEntryBinding2((ConstraintLayout) rootView, displayView, doneButton,
          indicatorCard, indicatorView, infoView, keyboardView, binding_keypadView,
          passcodeIndicator2, progressView);
    }
    // Here id holds the failed top-level lookup, never an id from inside the keypad binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PasscodeEntryBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added to parent only on request; true with a null parent
   * fails at addView.
   */
  public static PasscodeEntryBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558469, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
