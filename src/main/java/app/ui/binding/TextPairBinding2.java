/*
 * Binds a ConstraintLayout-rooted layout to two text views. bind checks three child ids in order,
 * the first for presence only, and throws with the resource name of the first missing id; inflate
 * creates the tree and then calls bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TextPairBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView resultView;

  public final TextView resultView2;

  public TextPairBinding2(ConstraintLayout rootView, TextView resultView,
      TextView resultView2) {
    this.rootView = rootView;
    this.resultView = resultView;
    this.resultView2 = resultView2;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * If the first two ids resolve but the third does not, id is 2131362769 when the break happens
   * and that resource is reported.
   */
  public static TextPairBinding2 bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131362071;
      View boxView = ViewBindings.findChildViewById(rootView, id);
      if (boxView == null) {
        break missingId;
      }

      id = 2131362748;
      TextView resultView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = 2131362769;
      TextView resultView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultView2 == null) {
        break missingId;
      }

      return new TextPairBinding2((ConstraintLayout) rootView, resultView, resultView2);
    }
    // The exception is a NullPointerException even though nothing was dereferenced, so code
    // handling a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TextPairBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; addView does it when asked, so a null parent with true throws.
   */
  public static TextPairBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558528, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
