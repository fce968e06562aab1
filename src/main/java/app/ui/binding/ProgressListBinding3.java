/*
 * Binds a ConstraintLayout-rooted layout to a text view, a ProgressBarView, a RecyclerView and a
 * nested ButtonPanelBinding. inflate creates the tree and delegates to bind, which looks up four
 * child ids in order and throws naming the first missing one. Every view it finds is exposed, the
 * last one wrapped by ButtonPanelBinding.bind rather than stored as a raw view.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class ProgressListBinding3 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView displayView;

  public final ProgressBarView progressView;

  public final RecyclerView resultView;

  public final ButtonPanelBinding statusView;

  public ProgressListBinding3(ConstraintLayout rootView, TextView displayView,
      ProgressBarView progressView, RecyclerView resultView,
      ButtonPanelBinding statusView) {
    this.rootView = rootView;
    this.displayView = displayView;
    this.progressView = progressView;
    this.resultView = resultView;
    this.statusView = statusView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * For example, with the list present but the included panel absent, the break leaves id at
   * 2131362692 and that resource is named in the message.
   */
  public static ProgressListBinding3 bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131362155;
      TextView displayView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (displayView == null) {
        break missingId;
      }

      id = 2131362495;
      ProgressBarView progressView = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = 2131362532;
      RecyclerView resultView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = 2131362692;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      // The nested bind runs only after the included view is confirmed present; any exception it
      // raises escapes this method directly.
      ButtonPanelBinding binding_statusView = ButtonPanelBinding.bind(statusView);

      return new ProgressListBinding3((ConstraintLayout) rootView, displayView, progressView,
          resultView, binding_statusView);
    }
    // getResourceName throws Resources.NotFoundException instead if the id is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProgressListBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true needs a non-null parent, since addView is called on it.
   */
  public static ProgressListBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558468, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
