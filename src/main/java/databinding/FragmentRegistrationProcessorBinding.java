package databinding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the views of R.layout.fragment_error_reg: the waiting steps and the error block.
 */
public final class FragmentRegistrationProcessorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RegistrationWaitBinding waitLayout;

  @NonNull
  public final LinearLayout errorLayout;

  public FragmentRegistrationProcessorBinding(@NonNull FrameLayout rootView, @NonNull RegistrationWaitBinding waitLayout, @NonNull LinearLayout errorLayout) {
    this.rootView = rootView;
    this.waitLayout = waitLayout;
    this.errorLayout = errorLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationProcessorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationProcessorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_error_reg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationProcessorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wait_layout;
      View waitLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (waitLayoutRoot == null) {
        break missingId;
      }
      RegistrationWaitBinding waitLayout = RegistrationWaitBinding.bind(waitLayoutRoot);

      id = R.id.error_layout;
      LinearLayout errorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      return new FragmentRegistrationProcessorBinding((FrameLayout) rootView, waitLayout, errorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
