/*
 * Binds a list layout to typed final fields: a header row, a divider, a visibility icon, a
 * RecyclerView and three text views. inflate() builds the tree from a fixed layout resource and
 * hands its root to bind(). bind() finds each child by ID in order and stops at the first one
 * missing, reporting it by resource name in a NullPointerException. The root must be a
 * ConstraintLayout, and this is checked by cast only after all seven lookups succeed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ContentListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Held as a plain View and not cast in bind(), so any view type under its ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView imageViewVisibility;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Parameter order differs from field order: headerLayout comes before divider, matching the
   * order bind() finds them. Callers building an instance directly must pass them that way.
   */
  public ContentListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout headerLayout,
      @NonNull View divider, @NonNull ImageView imageViewVisibility,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView3, @NonNull TextView textView6,
      @NonNull TextView textView7) {
    this.rootView = rootView;
    this.divider = divider;
    this.headerLayout = headerLayout;
    this.imageViewVisibility = imageViewVisibility;
    this.recyclerView = recyclerView;
    this.textView3 = textView3;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params; attaching is a separate step below, done only when
    // asked.
    View root = inflater.inflate(2131558607, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id sits outside the labeled block so the error lines after it can see which lookup failed.
    // For example, if headerLayout and divider are found but imageViewVisibility is null, id holds
    // the third ID at the break.
    missingId: {
      id = 2131362021;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131362071;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362228;
      ImageView imageViewVisibility = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewVisibility == null) {
        break missingId;
      }

      id = 2131362543;
      // A view of another class under this ID throws ClassCastException here, not the missing-view
      // error.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362750;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131362806;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131362807;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      return new ContentListBinding((ConstraintLayout) rootView, headerLayout, divider,
          imageViewVisibility, recyclerView, textView3, textView6, textView7);
    }
    // Resolves the failing ID to its resource name for the message. An ID absent from the
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
