/*
 * Binds a FrameLayout holding a ProgressBar to typed final fields. inflate() builds it from a
 * fixed layout resource, and bind() finds the ProgressBar by ID. If it is absent, bind() throws a
 * NullPointerException naming that ID. The root is stored both as rootView and as progressFrame.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

public final class ProgressFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  /**
   * Same object as rootView; bind() takes it from the root by cast.
   */
  @NonNull
  public final FrameLayout progressFrame;

  /**
   * Arguments are stored as given; bind() passes the root for both rootView and progressFrame.
   */
  public ProgressFrameBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progress,
      @NonNull FrameLayout progressFrame) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressFrame = progressFrame;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(2131558553, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressFrameBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // Only one ID is looked up, so a thrown message can only name the progress bar's ID.
    missingId: {
      id = 2131362496;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after the progress bar has been
      // found.
      FrameLayout progressFrame = (FrameLayout) rootView;

      return new ProgressFrameBinding((FrameLayout) rootView, progress, progressFrame);
    }
    // The ID's resource name goes into the message; an unknown ID makes getResourceName throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
