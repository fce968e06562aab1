/*
 * Looks up the registration screen's views once and keeps them in final fields, so callers reach
 * them without calling findViewById again. Both inflate overloads build the layout unattached and
 * then call bind. bind resolves each child in turn and builds a nested RegistrationWaitBinding for
 * the wait block. It stops at the first ID it cannot find.
 */
package databinding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnChangeData;

  @NonNull
  public final Button btnRetry;

  public FragmentRegistrationProcessorBinding(@NonNull FrameLayout rootView, @NonNull RegistrationWaitBinding waitLayout, @NonNull LinearLayout errorLayout, @NonNull TextView btnHelp, @NonNull Button btnCancel, @NonNull Button btnChangeData, @NonNull Button btnRetry) {
    this.btnHelp = btnHelp;
    this.btnCancel = btnCancel;
    this.btnChangeData = btnChangeData;
    this.btnRetry = btnRetry;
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
    // With no parent, the layout_ attributes on the root are dropped, because there is nothing to
    // build layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationProcessorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach false and then added by hand, so the parent still
    // supplies the layout params. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_error_reg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationProcessorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every missing view to one error path. id always holds the last ID
    // tried, so the message names the view that was not found.
    missingId: {
      id = R.id.wait_layout;
      View waitLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (waitLayoutRoot == null) {
        break missingId;
      }
      // The wait block is bound before the other lookups. A missing child inside it makes
      // RegistrationWaitBinding.bind throw with that inner ID before error_layout is checked.
      RegistrationWaitBinding waitLayout = RegistrationWaitBinding.bind(waitLayoutRoot);

      id = R.id.error_layout;
      LinearLayout errorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.btn_help;
      TextView btnHelp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_change_data;
      Button btnChangeData = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnChangeData == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout; any other root type gives a
      // ClassCastException.
      return new FragmentRegistrationProcessorBinding((FrameLayout) rootView, waitLayout, errorLayout, btnHelp, btnCancel, btnChangeData, btnRetry);
    }
    // getResourceName turns the numeric ID into its package:type/name form, for example
    // me.sign:id/btn_retry, so the message stays readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
