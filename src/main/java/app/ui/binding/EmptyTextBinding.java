/*
 * Binds a ConstraintLayout-rooted layout that must contain two text views, yet exposes only its
 * root. bind checks both ids in order, throwing with the resource name of the first one missing,
 * and inflate builds the tree before calling bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class EmptyTextBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public EmptyTextBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static EmptyTextBinding bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      // firstName and lastName are presence checks only and neither reaches the constructor, so
      // the binding holds nothing but rootView.
      id = 2131361879;
      TextView firstName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = 2131362739;
      TextView lastName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      return new EmptyTextBinding((ConstraintLayout) rootView);
    }
    // If firstName is absent, the second lookup never runs and id still holds 2131361879 here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EmptyTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating unattached and then calling addView keeps parent's layout params on the root when a
   * parent is given.
   */
  public static EmptyTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558473, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
