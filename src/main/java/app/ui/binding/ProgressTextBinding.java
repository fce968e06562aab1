/*
 * Binds a ConstraintLayout-rooted layout to a platform ProgressBar and two text views, all kept as
 * fields. bind checks the three ids in order and throws naming the first one absent; inflate
 * builds the tree and calls bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ProgressTextBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ProgressBar progressView;

  public final TextView resultView;

  public final TextView subResultView;

  public ProgressTextBinding(ConstraintLayout rootView,
      ProgressBar progressView, TextView resultView,
      TextView subResultView) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.resultView = resultView;
    this.subResultView = subResultView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * The two text ids differ by one (2131362720 and 2131362721). Because id is reassigned before
   * each lookup, a missing subResultView reports the second id, not the first.
   */
  public static ProgressTextBinding bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131362474;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = 2131362720;
      TextView resultView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = 2131362721;
      TextView subResultView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subResultView == null) {
        break missingId;
      }

      return new ProgressTextBinding((ConstraintLayout) rootView, progressView, resultView,
          subResultView);
    }
    // The exception type is NullPointerException even though nothing was dereferenced, so code
    // handling a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProgressTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching and added only on request; a null parent with true
   * throws at addView.
   */
  public static ProgressTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558525, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
