/*
 * Gives typed access to the progress_list layout: a file RecyclerView, a selection switch and
 * counter, cancel and delete buttons, left and right button groups, an empty-state area with a
 * nested ButtonPanelBinding, and a custom progress view. bind requires many more views than it
 * stores: bottom_title, left_icon, right_icon, empty_text, tv_title and view_divider are checked
 * for presence only. The lookups run in a fixed order, and the first view missing stops bind and
 * is named in the exception. inflate passes new trees to bind, so both ways of building a binding
 * go through the same checks.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import me.sign.R;
import me.sign.ui.views.ProgressBarView;
import androidx.viewbinding.ViewBinding;

public final class ProgressListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView bottomRightText;

  /**
   * Bound to the view with id btn_cancel_select, not btn_cancel.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final LinearLayout leftButtons;

  @NonNull
  public final LinearLayout rightButtons;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final SwitchCompat switchSelect;

  @NonNull
  public final TextView tvSelected;

  /**
   * A nested binding built from the view with id message_layout; the field name does not match
   * that id.
   */
  @NonNull
  public final ButtonPanelBinding viewEmpty;

  /**
   * A ProgressBarView found with the generic ViewBindings lookup, so the view in the layout must
   * be of that class.
   */
  @NonNull
  public final ProgressBarView viewProgress;

  public ProgressListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView bottomRightText,
      @NonNull Button btnCancel, @NonNull Button btnDelete, @NonNull ConstraintLayout emptyLayout,
      @NonNull LinearLayout leftButtons,
      @NonNull LinearLayout rightButtons, @NonNull RecyclerView rvFiles,
      @NonNull SwitchCompat switchSelect, @NonNull TextView tvSelected,
      @NonNull ButtonPanelBinding viewEmpty, @NonNull ProgressBarView viewProgress) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomRightText = bottomRightText;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.emptyLayout = emptyLayout;
    this.leftButtons = leftButtons;
    this.rightButtons = rightButtons;
    this.rvFiles = rvFiles;
    this.switchSelect = switchSelect;
    this.tvSelected = tvSelected;
    this.viewEmpty = viewEmpty;
    this.viewProgress = viewProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching, if asked for, is done separately after
    // inflation.
    View root = inflater.inflate(R.layout.progress_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_layout);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottom_title;
      // The first of several views that must be present but are not kept. Removing one from the
      // layout makes bind throw.
      TextView bottomTitle = ViewBindings.findChildViewById(rootView, R.id.bottom_title);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.bottom_right_text;
      TextView bottomRightText = ViewBindings.findChildViewById(rootView, R.id.bottom_right_text);
      if (bottomRightText == null) {
        break missingId;
      }

      id = R.id.btn_cancel_select;
      // The cancel button is found by btn_cancel_select. If it is missing, the error names that
      // id, not the field name btnCancel.
      Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btn_cancel_select);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.left_icon;
      // left_icon and right_icon must both be present but are not stored.
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, R.id.left_icon);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, R.id.right_icon);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, R.id.btn_delete);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, R.id.empty_layout);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.left_buttons;
      LinearLayout leftButtons = ViewBindings.findChildViewById(rootView, R.id.left_buttons);
      if (leftButtons == null) {
        break missingId;
      }

      id = R.id.right_buttons;
      LinearLayout rightButtons = ViewBindings.findChildViewById(rootView, R.id.right_buttons);
      if (rightButtons == null) {
        break missingId;
      }

      id = R.id.rv_files;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, R.id.rv_files);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.switch_select;
      SwitchCompat switchSelect = ViewBindings.findChildViewById(rootView, R.id.switch_select);
      if (switchSelect == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, R.id.tv_selected);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.message_layout;
      // The empty-state panel root is checked for null before it is wrapped. A missing
      // message_layout is therefore reported with this layout's id rather than failing inside
      // ButtonPanelBinding.bind.
      View viewEmpty_ = ViewBindings.findChildViewById(rootView, R.id.message_layout);
      if (viewEmpty_ == null) {
        break missingId;
      }
      ButtonPanelBinding viewEmpty = ButtonPanelBinding.bind(viewEmpty_);

      id = R.id.view_divider;
      // The divider is fetched as a plain View because only its presence is checked.
      View viewDivider = ViewBindings.findChildViewById(rootView, R.id.view_divider);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_progress;
      ProgressBarView viewProgress = ViewBindings.findChildViewById(rootView, R.id.view_progress);
      if (viewProgress == null) {
        break missingId;
      }

      // Thirteen arguments in constructor order. The root is cast only after every lookup has
      // passed, so a missing child is reported before the root's type is checked.
      return new ProgressListBinding((ConstraintLayout) rootView, bottomLayout, bottomRightText,
          btnCancel, btnDelete, emptyLayout, leftButtons, rightButtons, rvFiles,
          switchSelect, tvSelected, viewEmpty, viewProgress);
    }
    // This code is reached only through a break, with id set to the last id assigned before the
    // failed check. For example, a missing tv_title reports R.id.tv_title by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
