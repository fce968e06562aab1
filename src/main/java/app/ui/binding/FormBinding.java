/*
 * Binds a form layout to typed final fields: text inputs, icon images, labels, buttons,
 * guidelines, a progress view and a nested button panel. inflate() builds the tree from a fixed
 * layout resource and hands the root to bind(). bind() resolves each child by ID in a fixed order,
 * casting each one, and throws a NullPointerException naming the first ID with no view. One child
 * is not kept as a view but wrapped by ButtonPanelBinding.bind, so the result nests a second
 * binding. The root must be a FrameLayout, and this is checked by cast only at the end.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class FormBinding implements ViewBinding {
  /**
   * Root returned by getRoot(); bind() casts to FrameLayout only after every lookup has succeeded.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button5;

  /**
   * One of three required EditText inputs. bind() rejects a view under these IDs that is not an
   * EditText with ClassCastException.
   */
  @NonNull
  public final EditText editTextTextEmailAddress;

  @NonNull
  public final EditText editTextTextEmailAddress3;

  @NonNull
  public final EditText editTextTextPassword;

  /**
   * icon_item1 through icon_item7 are seven ImageViews with separate IDs. bind() finds them in
   * numbered order, so if several are missing, only the first is reported.
   */
  @NonNull
  public final ImageView icon_item1;

  @NonNull
  public final ImageView icon_item2;

  @NonNull
  public final ImageView icon_item3;

  @NonNull
  public final ImageView icon_item4;

  @NonNull
  public final ImageView icon_item5;

  @NonNull
  public final ImageView icon_item6;

  @NonNull
  public final ImageView icon_item7;

  /**
   * A ConstraintLayout Group, which refers to views by ID rather than containing them.
   */
  @NonNull
  public final Group insets;

  /**
   * A nested binding built from one included child view, not a view itself; that child's own views
   * are reached through this object.
   */
  @NonNull
  public final ButtonPanelBinding insets2;

  /**
   * Filled from the TextView that bind() finds as statusText.
   */
  @NonNull
  public final TextView txt;

  /**
   * Filled from the ProgressBarView that bind() finds as view_.
   */
  @NonNull
  public final ProgressBarView view;

  /**
   * Seventeen positional arguments are stored as given with no null checks. Their order must match
   * the call at the end of bind(), where the local names differ for txt and view.
   */
  public FormBinding(@NonNull FrameLayout rootView, @NonNull Button button2,
      @NonNull Button button5, @NonNull EditText editTextTextEmailAddress,
      @NonNull EditText editTextTextEmailAddress3, @NonNull EditText editTextTextPassword,
      @NonNull ImageView icon_item1, @NonNull ImageView icon_item2, @NonNull ImageView icon_item3,
      @NonNull ImageView icon_item4, @NonNull ImageView icon_item5, @NonNull ImageView icon_item6,
      @NonNull ImageView icon_item7, @NonNull Group insets, @NonNull ButtonPanelBinding insets2,
      @NonNull TextView txt, @NonNull ProgressBarView view) {
    this.rootView = rootView;
    this.button2 = button2;
    this.button5 = button5;
    this.editTextTextEmailAddress = editTextTextEmailAddress;
    this.editTextTextEmailAddress3 = editTextTextEmailAddress3;
    this.editTextTextPassword = editTextTextPassword;
    this.icon_item1 = icon_item1;
    this.icon_item2 = icon_item2;
    this.icon_item3 = icon_item3;
    this.icon_item4 = icon_item4;
    this.icon_item5 = icon_item5;
    this.icon_item6 = icon_item6;
    this.icon_item7 = icon_item7;
    this.insets = insets;
    this.insets2 = insets2;
    this.txt = txt;
    this.view = view;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed only for layout params; attaching is a separate step below.
    View root = inflater.inflate(2131558497, parent, false);
    // True requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so a missing child leaves the root already in parent when bind()
    // throws.
    return bind(root);
  }

  /**
   * Suppresses the inspection that flags id being reassigned before each lookup; the missing-view
   * report relies on those reassignments.
   */
  @NonNull
  @SuppressWarnings("ReassignedVariable")
  public static FormBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id lives outside the labeled block so the error lines below see the last ID tried. For
    // example, if button2 and button5 are found and the third lookup returns null, id holds the
    // third ID and the message names it.
    missingId: {
      id = 2131361912;
      Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = 2131361947;
      Button button5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = 2131362073;
      View editTextDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextDate == null) {
        break missingId;
      }

      id = 2131362076;
      View editTextNumberDecimal = ViewBindings.findChildViewById(rootView, id);
      if (editTextNumberDecimal == null) {
        break missingId;
      }

      id = 2131362077;
      View editTextNumberDecimal2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextNumberDecimal2 == null) {
        break missingId;
      }

      id = 2131362130;
      // A view of another class under this ID throws ClassCastException rather than the
      // missing-view error.
      EditText editTextTextEmailAddress = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextTextEmailAddress == null) {
        break missingId;
      }

      id = 2131362133;
      EditText editTextTextEmailAddress3 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextTextEmailAddress3 == null) {
        break missingId;
      }

      id = 2131362137;
      EditText editTextTextPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPassword == null) {
        break missingId;
      }

      id = 2131362192;
      // Guidelines are found and cast like any other child, and a missing one stops bind() the
      // same way.
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131362193;
      Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = 2131362221;
      ImageView icon_item1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon_item1 == null) {
        break missingId;
      }

      id = 2131362222;
      ImageView icon_item2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon_item2 == null) {
        break missingId;
      }

      id = 2131362226;
      ImageView icon_item3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon_item3 == null) {
        break missingId;
      }

      id = 2131362227;
      ImageView icon_item4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon_item4 == null) {
        break missingId;
      }

      id = 2131362229;
      ImageView icon_item5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon_item5 == null) {
        break missingId;
      }

      id = 2131362286;
      ImageView icon_item6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon_item6 == null) {
        break missingId;
      }

      id = 2131362290;
      ImageView icon_item7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon_item7 == null) {
        break missingId;
      }

      id = 2131362592;
      // The Group helper must also be present under its ID.
      Group insets = (Group) ViewBindings.findChildViewById(rootView, id);
      if (insets == null) {
        break missingId;
      }

      id = 2131362666;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131362667;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131362672;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131362673;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131362675;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131362692;
      // Found as a plain View with no cast, since it is handed on to ButtonPanelBinding.bind.
      View insets2 = ViewBindings.findChildViewById(rootView, id);
      if (insets2 == null) {
        break missingId;
      }
      // Wraps the included view in its own binding. Any exception from this call propagates out of
      // bind() instead of reaching the missing-ID message below.
      ButtonPanelBinding binding_insets2 = ButtonPanelBinding.bind(insets2);

      id = 2131362756;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131362758;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131362759;
      TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131362760;
      TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131362761;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131362797;
      // This view is stored in the txt field.
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362798;
      TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = 2131362830;
      // Stored in the view field. DrawerRecyclerBinding looks up the same ID as its progressItem.
      ProgressBarView view_ = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
      if (view_ == null) {
        break missingId;
      }

      // The root cast happens here, last, so a root that is not a FrameLayout is only detected
      // after all children have been found.
      return new FormBinding((FrameLayout) rootView, button2, button5, editTextTextEmailAddress,
          editTextTextEmailAddress3, editTextTextPassword, icon_item1, icon_item2, icon_item3,
          icon_item4, icon_item5, icon_item6, icon_item7, insets, binding_insets2, statusText,
          view_);
    }
    // Turns the failing ID into its resource name for the message; an unknown ID makes
    // getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
