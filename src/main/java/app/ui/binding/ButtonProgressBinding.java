/*
 * Wraps a ConstraintLayout-rooted layout holding an action button and a ProgressBarView in a
 * binding with typed fields. inflate creates the tree and passes its root to bind, which checks
 * five child ids in order and throws on the first missing one, naming its resource. Only the
 * button and the progress bar are kept; the image view and the two text views are required but not
 * exposed.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class ButtonProgressBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button actionButton;

  public final ProgressBarView progressView;

  public ButtonProgressBinding(ConstraintLayout rootView, Button actionButton,
      ProgressBarView progressView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.progressView = progressView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * After a break, id names the view that was not found. With actionButton present but the image
   * view missing, the message reports 2131362285 and no later lookup runs.
   */
  public static ButtonProgressBinding bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131361954;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // This lookup and the two text-view lookups below only enforce presence; their results are
      // discarded.
      id = 2131362285;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362496;
      ProgressBarView progressView = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = 2131362738;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131362802;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ButtonProgressBinding((ConstraintLayout) rootView, actionButton, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ButtonProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added manually when asked. Passing true with a null parent
   * fails at addView.
   */
  public static ButtonProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558471, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
