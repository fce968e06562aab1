/*
 * Binds a list-item layout whose root is a SwipeRevealLayout, exposing the content area, three
 * action icons, the actions container, a thumbnail and three text views. Both inflate overloads
 * build the tree and then call bind. bind checks eleven children by ID in a fixed order and throws
 * a NullPointerException that names the first one missing. The holder exposes nine of those
 * children plus the root. The root is cast only after every child has been found, so a wrong root
 * type fails with ClassCastException at that point.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

/**
 * View binding for a list item with swipe-revealed actions.
 */
public final class SwipeRevealItemBinding implements ViewBinding {
  /**
   * The SwipeRevealLayout passed to bind, and the view that getRoot returns.
   */
  @NonNull
  public final SwipeRevealLayout rootView;

  /**
   * ConstraintLayout child found second in bind.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView shareIcon;

  /**
   * Receives the RelativeLayout that bind names actionsContainer.
   */
  @NonNull
  public final RelativeLayout actionsLayout;

  /**
   * Receives the ImageView that bind names dataImageView.
   */
  @NonNull
  public final ImageView thumbnail;

  /**
   * The three text fields take dataTitleText, dataDateText and dataSizeText in that order.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView sizeText;

  public SwipeRevealItemBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView deleteIcon, @NonNull ImageView editIcon, @NonNull ImageView shareIcon,
      @NonNull RelativeLayout actionsLayout, @NonNull ImageView thumbnail,
      @NonNull TextView titleText, @NonNull TextView dateText, @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.deleteIcon = deleteIcon;
    this.editIcon = editIcon;
    this.shareIcon = shareIcon;
    this.actionsLayout = actionsLayout;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.dateText = dateText;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeRevealItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeRevealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Passing true for attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(2131558533, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeRevealItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // Each step records its ID before searching and breaks out of this block at the first null
    // result, so the exception names that view.
    missingId: {
      id = 2131361940;
      // Typed as Button, so a view of another class at this ID throws ClassCastException rather
      // than being reported as missing.
      Button btnReadMore = ViewBindings.findChildViewById(rootView, 2131361940);
      if (btnReadMore == null) {
        break missingId;
      }

      id = 2131361990;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131361990);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362279;
      // Required for binding to succeed, though the holder has no field for it.
      ImageView backgroundIcon = ViewBindings.findChildViewById(rootView, 2131362279);
      if (backgroundIcon == null) {
        break missingId;
      }

      id = 2131362280;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, 2131362280);
      if (deleteIcon == null) {
        break missingId;
      }

      id = 2131362281;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, 2131362281);
      if (editIcon == null) {
        break missingId;
      }

      id = 2131362282;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, 2131362282);
      if (shareIcon == null) {
        break missingId;
      }

      id = 2131362300;
      RelativeLayout actionsContainer = ViewBindings.findChildViewById(rootView, 2131362300);
      if (actionsContainer == null) {
        break missingId;
      }

      id = 2131362569;
      ImageView dataImageView = ViewBindings.findChildViewById(rootView, 2131362569);
      if (dataImageView == null) {
        break missingId;
      }

      id = 2131362664;
      TextView dataTitleText = ViewBindings.findChildViewById(rootView, 2131362664);
      if (dataTitleText == null) {
        break missingId;
      }

      id = 2131362754;
      TextView dataDateText = ViewBindings.findChildViewById(rootView, 2131362754);
      if (dataDateText == null) {
        break missingId;
      }

      id = 2131362755;
      TextView dataSizeText = ViewBindings.findChildViewById(rootView, 2131362755);
      if (dataSizeText == null) {
        break missingId;
      }

      // The root is cast here, after every lookup has passed. The remaining arguments follow the
      // field order.
      return new SwipeRevealItemBinding((SwipeRevealLayout) rootView,
          contentLayout, deleteIcon, editIcon, shareIcon, actionsContainer, dataImageView,
          dataTitleText, dataDateText, dataSizeText);
    }
    // Resolves the recorded ID to a resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
