/*
 * View binding for the auth-upgrade layout: a LinearLayout root holding an included ESIA block,
 * two texts, a check box and two buttons. inflate creates the tree and passes it to bind. bind
 * finds each child by id in a fixed order, binds the included block through EsiaGroupBinding, and
 * returns the binding only when every view is present. The first absent id ends the search with a
 * NullPointerException naming that id.
 */
package databinding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the views of R.layout.fragment_auth_upgrade: the ESIA block, its warning, the next link,
 * the ESIA button and the two action buttons.
 */
public final class FragmentAuthUpgradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the binding of the included block, not a view; the block's root view is
   * esiaGroup.getRoot().
   */
  @NonNull
  public final EsiaGroupBinding esiaGroup;

  @NonNull
  public final TextView esiaWarningTv;

  @NonNull
  public final TextView nextTv;

  @NonNull
  public final CheckBox esiaButtonCbv;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button secondaryActionButton;

  public FragmentAuthUpgradeBinding(@NonNull LinearLayout rootView, @NonNull EsiaGroupBinding esiaGroup, @NonNull TextView esiaWarningTv, @NonNull TextView nextTv, @NonNull CheckBox esiaButtonCbv, @NonNull Button actionButton, @NonNull Button secondaryActionButton) {
    this.rootView = rootView;
    this.esiaGroup = esiaGroup;
    this.esiaWarningTv = esiaWarningTv;
    this.nextTv = nextTv;
    this.esiaButtonCbv = esiaButtonCbv;
    this.actionButton = actionButton;
    this.secondaryActionButton = secondaryActionButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below, so bind always
    // sees the layout's own root.
    View root = inflater.inflate(R.layout.fragment_auth_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the step in progress. For example, if esia_group and esia_warning_tv exist but
    // next_tv does not, the break leaves id at next_tv and the message names it; later views are
    // never looked up.
    missingId: {
      id = R.id.esia_group;
      View esiaGroupRoot = ViewBindings.findChildViewById(rootView, id);
      if (esiaGroupRoot == null) {
        break missingId;
      }
      // If a view is missing inside the included block, EsiaGroupBinding.bind throws first, naming
      // that inner id rather than esia_group.
      EsiaGroupBinding esiaGroup = EsiaGroupBinding.bind(esiaGroupRoot);

      id = R.id.esia_warning_tv;
      TextView esiaWarningTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (esiaWarningTv == null) {
        break missingId;
      }

      id = R.id.next_tv;
      TextView nextTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      id = R.id.esia_button_cbv;
      CheckBox esiaButtonCbv = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (esiaButtonCbv == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.secondary_action_button;
      Button secondaryActionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionButton == null) {
        break missingId;
      }

      // Assumes the root view is a LinearLayout; any other root type throws ClassCastException.
      return new FragmentAuthUpgradeBinding((LinearLayout) rootView, esiaGroup, esiaWarningTv, nextTv, esiaButtonCbv, actionButton, secondaryActionButton);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
