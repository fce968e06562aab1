/*
 * Binds a ConstraintLayout-rooted card layout to three text views, an image view and a
 * LinearLayout. bind looks up nine child ids in a fixed order and throws on the first missing one,
 * naming it by resource name; inflate produces the tree and delegates to bind. Four of the checked
 * views (a second LinearLayout, a FrameLayout, a status TextView and a Button) are required but
 * not exposed as fields.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class DetailCardBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView subValueTextView;

  public final TextView subValueView;

  public final ImageView updateView;

  public final TextView valueView;

  public final LinearLayout widgetLayout;

  public DetailCardBinding(ConstraintLayout rootView,
      TextView subValueTextView, TextView subValueView,
      ImageView updateView, TextView valueView,
      LinearLayout widgetLayout) {
    this.rootView = rootView;
    this.subValueTextView = subValueTextView;
    this.subValueView = subValueView;
    this.updateView = updateView;
    this.valueView = valueView;
    this.widgetLayout = widgetLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * The first four ids run consecutively from 2131362079 to 2131362082, and id is reassigned
   * before each lookup, so a break always reports the last one tried. For example, if only
   * updateView is missing, id is 2131362081.
   */
  public static DetailCardBinding bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131362079;
      TextView subValueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subValueTextView == null) {
        break missingId;
      }

      id = 2131362080;
      TextView subValueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subValueView == null) {
        break missingId;
      }

      id = 2131362081;
      ImageView updateView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (updateView == null) {
        break missingId;
      }

      id = 2131362082;
      TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // valueWidget and verifiedBadge are checked for presence only and then dropped.
      id = 2131362171;
      LinearLayout valueWidget = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (valueWidget == null) {
        break missingId;
      }

      id = 2131362203;
      FrameLayout verifiedBadge = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (verifiedBadge == null) {
        break missingId;
      }

      id = 2131362240;
      LinearLayout widgetLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetLayout == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before the last two ids are checked, rather than reporting a missing
      // view.
      ConstraintLayout boxView = (ConstraintLayout) rootView;

      // statusView and updateButton are likewise required but not kept.
      id = 2131362456;
      TextView statusView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = 2131362481;
      Button updateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      return new DetailCardBinding(boxView, subValueTextView, subValueView,
          updateView, valueView, widgetLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DetailCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied by addView rather than by the inflater; true with a null parent
   * throws there.
   */
  public static DetailCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558531, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
