/*
 * Wraps a details layout so callers get typed references to its views instead of looking each one
 * up. Both inflate overloads build the view tree and then call bind. bind finds every required
 * child by ID, wraps the included button panel in a ButtonPanelBinding, and builds an immutable
 * holder. If a required view is missing, binding stops with a NullPointerException that names that
 * view's resource, so any instance that is returned has all eleven fields set. Each call returns a
 * new holder over the given tree, and holders share no state.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a details screen.
 */
public final class DetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to ConstraintLayout, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final Group logoutUnitGroup;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Group contentGroup;

  /**
   * Holds the second ImageView that bind looks up, not the one found just before it.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nested binding over the included panel, built by ButtonPanelBinding.bind from the child view
   * that bind finds.
   */
  @NonNull
  public final ButtonPanelBinding buttonPanel;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  public DetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Button logoutButton,
      @NonNull Group logoutUnitGroup, @NonNull Button primaryButton,
      @NonNull Group contentGroup, @NonNull ImageView imageView,
      @NonNull Button secondaryButton, @NonNull ProgressBar progressBar,
      @NonNull ButtonPanelBinding buttonPanel, @NonNull TextView primaryText,
      @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.logoutButton = logoutButton;
    this.logoutUnitGroup = logoutUnitGroup;
    this.primaryButton = primaryButton;
    this.contentGroup = contentGroup;
    this.imageView = imageView;
    this.secondaryButton = secondaryButton;
    this.progressBar = progressBar;
    this.buttonPanel = buttonPanel;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The same object that was inflated or passed to bind.
    return rootView;
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. The parent still supplies layout
    // parameters, and attaching is done separately so that bind receives the inflated root rather
    // than the parent.
    View root = inflater.inflate(2131558475, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent requires a non-null parent, because addView is called on
      // it directly.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails the view is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // Each step stores the ID in id before searching and leaves this labeled block at the first
    // null result, so the code after the block knows which view was missing. The successful path
    // returns from inside the block. Lookups run in a fixed order, so when two views are missing
    // only the earlier one is reported.
    missingId: {
      id = 2131361916;
      Button logoutButton = ViewBindings.findChildViewById(rootView, 2131361916);
      if (logoutButton == null) {
        break missingId;
      }

      id = 2131362003;
      Group logoutUnitGroup = ViewBindings.findChildViewById(rootView, 2131362003);
      if (logoutUnitGroup == null) {
        break missingId;
      }

      id = 2131362008;
      Button primaryButton = ViewBindings.findChildViewById(rootView, 2131362008);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131362123;
      Group contentGroup = ViewBindings.findChildViewById(rootView, 2131362123);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131362180;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, 2131362180);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131362218;
      ImageView imageView = ViewBindings.findChildViewById(rootView, 2131362218);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362239;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, 2131362239);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131362496;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, 2131362496);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362555;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, 2131362555);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362577;
      if (ViewBindings.findChildViewById(rootView, 2131362577) == null) {
        break missingId;
      }

      id = 2131362578;
      if (ViewBindings.findChildViewById(rootView, 2131362578) == null) {
        break missingId;
      }

      id = 2131362692;
      View buttonPanel = ViewBindings.findChildViewById(rootView, 2131362692);
      if (buttonPanel == null) {
        break missingId;
      }
      // Runs only once the panel view has been found, and the lookups below it happen only after
      // this call returns.
      ButtonPanelBinding binding_buttonPanel = ButtonPanelBinding.bind(buttonPanel);

      id = 2131362744;
      TextView primaryText = ViewBindings.findChildViewById(rootView, 2131362744);
      if (primaryText == null) {
        break missingId;
      }

      id = 2131362745;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, 2131362745);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131362749;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, 2131362749);
      if (secondaryText == null) {
        break missingId;
      }

      // The arguments follow the field order. The root is cast only here, after all lookups, so a
      // wrong root type shows up only once every child has been found.
      return new DetailsBinding((ConstraintLayout) rootView, logoutButton, logoutUnitGroup,
          primaryButton, contentGroup, imageView, secondaryButton, progressBar,
          binding_buttonPanel, primaryText, secondaryText);
    }
    // Turns the recorded ID into its resource name, using the root's Resources, to build the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the logout button is absent, the message names its ID and no later view is
    // searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
