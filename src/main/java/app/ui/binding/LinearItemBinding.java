/*
 * Binds a list item layout to typed final fields; its LinearLayout root holds an image and a
 * title. inflate() builds it from a fixed layout resource, and bind() finds the image and title by
 * ID. bind() throws a NullPointerException naming whichever is missing first. The root is stored
 * twice, as rootView and as linearItem.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

public final class LinearItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Same object as rootView; bind() takes it from the root by cast rather than finding it by ID.
   */
  @NonNull
  public final LinearLayout linearItem;

  @NonNull
  public final TextView title;

  /**
   * When bind() builds the instance, rootView and linearItem are the same LinearLayout.
   */
  public LinearItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout linearItem, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.linearItem = linearItem;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params; attaching happens below only when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(2131558552, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // Keeping id outside the block lets the error lines name the failed lookup. If image is found
    // and title is not, id holds title's ID.
    missingId: {
      id = 2131362223;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after image is found and
      // before title is looked up.
      LinearLayout linearItem = (LinearLayout) rootView;

      id = 2131362771;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LinearItemBinding((LinearLayout) rootView, image, linearItem, title);
    }
    // The last ID tried becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
