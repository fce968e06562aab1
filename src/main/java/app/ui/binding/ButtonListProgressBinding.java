/*
 * Binds an inflated layout whose root is a ConstraintLayout to typed references to two buttons, a
 * RecyclerView, a TextView and a ProgressBarView. inflate builds the view tree and hands its root
 * to bind, which checks nine child ids in a fixed order and stops at the first one missing,
 * throwing with that id's resource name. Views that are checked but not stored as fields must
 * still be present for bind to succeed. Every field is final and set once in the constructor, so a
 * binding always reflects the tree it was built from.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class ButtonListProgressBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button button;

  public final Button button2;

  public final RecyclerView resultView;

  public final TextView resultView2;

  public final ProgressBarView progressView;

  public ButtonListProgressBinding(ConstraintLayout rootView, Button button,
      Button button2, RecyclerView resultView,
      TextView resultView2, ProgressBarView progressView) {
    this.rootView = rootView;
    this.button = button;
    this.button2 = button2;
    this.resultView = resultView;
    this.resultView2 = resultView2;
    this.progressView = progressView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Because id is reassigned before each lookup, breaking out of the labelled block names the
   * failing view. For example, if both buttons are found but the RecyclerView lookup returns null,
   * id holds 2131362314 and the exception names that resource. The cast of rootView to
   * ConstraintLayout runs only after all nine lookups pass.
   */
  public static ButtonListProgressBinding bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131361962;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131361964;
      Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = 2131362314;
      RecyclerView resultView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      // This lookup and the next three are presence checks only. Their results are dropped, yet a
      // missing one still aborts the bind.
      id = 2131362751;
      TextView subResultView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subResultView == null) {
        break missingId;
      }

      id = 2131362769;
      TextView resultView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultView2 == null) {
        break missingId;
      }

      id = 2131362817;
      ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = 2131362821;
      LinearLayout indicatorView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = 2131362827;
      View infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = 2131362830;
      ProgressBarView progressView = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new ButtonListProgressBinding((ConstraintLayout) rootView, button, button2,
          resultView, resultView2, progressView);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ButtonListProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with false, so the root takes layout params from parent without
   * being added to it; adding happens here afterwards if requested. Passing true with a null
   * parent throws at addView.
   */
  public static ButtonListProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558472, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
