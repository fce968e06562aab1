/*
 * Gives a typed holder for the image_texts layout, a single ConstraintLayout row. bind requires an
 * image (status_icon) and two texts (text1 and status_text) inside the row, but it stores only the
 * row. The row fills both fields of the holder.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import me.sign.R;
import androidx.viewbinding.ViewBinding;

public final class ImageTextsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same ConstraintLayout object as rootView.
   */
  @NonNull
  public final ConstraintLayout imageTextRow;

  public ImageTextsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageTextRow) {
    this.rootView = rootView;
    this.imageTextRow = imageTextRow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row itself comes back; the parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.image_texts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      // The row is cast before the lookups, so a non-ConstraintLayout root throws
      // ClassCastException before any child is checked.
      ConstraintLayout imageTextRow = (ConstraintLayout) rootView;

      id = R.id.status_icon;
      // The image is found by the id status_icon, and the second text below by status_text.
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.status_icon);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView text2 = ViewBindings.findChildViewById(rootView, R.id.status_text);
      if (text2 == null) {
        break missingId;
      }

      // The same row is passed for both parameters, so getRoot and imageTextRow return the same
      // view.
      return new ImageTextsBinding(imageTextRow, imageTextRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
