/*
 * Binds a ConstraintLayout-rooted layout to two image views and a text label. bind requires four
 * child ids in order, the first only as a presence check, and throws naming the first one absent;
 * inflate creates the tree and then calls bind. The root is cast to ConstraintLayout only after
 * every lookup succeeds, so a wrong root type surfaces as ClassCastException while a missing child
 * surfaces as NullPointerException.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageTextBinding4 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconView;

  public final ImageView imageView;

  public final TextView labelView;

  public ImageTextBinding4(ConstraintLayout rootView, ImageView iconView,
      ImageView imageView, TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.imageView = imageView;
    this.labelView = labelView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * If boxView is missing, the very first break leaves id at 2131362071, so the message names that
   * resource and no later lookup runs.
   */
  public static ImageTextBinding4 bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131362071;
      // boxView is never stored; it only has to exist.
      View boxView = ViewBindings.findChildViewById(rootView, id);
      if (boxView == null) {
        break missingId;
      }

      id = 2131362273;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362293;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362740;
      TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new ImageTextBinding4((ConstraintLayout) rootView, iconView, imageView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageTextBinding4 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  public static ImageTextBinding4 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558527, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
