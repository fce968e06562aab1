/*
 * A binding with no child views: it only keeps the ConstraintLayout root. inflate builds the
 * layout unattached, adds it to the parent when asked, and calls bind. Callers get the root
 * through getRoot or the public field.
 */
package databinding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the root of R.layout.vpn_notify, the notice that VpnNotifyView inflates into itself.
 */
public final class VpnNotifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public VpnNotifyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vpn_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnNotifyBinding bind(@NonNull View rootView) {
    // There are no children to look up, so the only check is for a null root. A null root throws
    // NullPointerException with the message rootView instead of failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast assumes the layout root is a ConstraintLayout; any other type throws
    // ClassCastException.
    return new VpnNotifyBinding((ConstraintLayout) rootView);
  }
}
