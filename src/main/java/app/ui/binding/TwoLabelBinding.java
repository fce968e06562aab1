/*
 * Checks that a ConstraintLayout-rooted layout has three required children and wraps only the
 * root. bind looks the ids up in order and throws naming the first one missing; inflate builds the
 * tree and calls bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TwoLabelBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public TwoLabelBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static TwoLabelBinding bind(View rootView) {
    // The cast comes before any lookup, so a root of the wrong type fails with ClassCastException
    // even when a child is also missing.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131362255;
      View boxView = ViewBindings.findChildViewById(rootView, id);
      if (boxView == null) {
        break missingId;
      }

      // Neither label is kept; these lookups only enforce that the layout contains them.
      id = 2131362722;
      TextView labelPrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelPrimary == null) {
        break missingId;
      }

      id = 2131362723;
      TextView labelSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelSecondary == null) {
        break missingId;
      }

      return new TwoLabelBinding(constraintLayout);
    }
    // For example, a layout lacking only the second label reaches this line with id at 2131362723.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TwoLabelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws at addView.
   */
  public static TwoLabelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558526, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
