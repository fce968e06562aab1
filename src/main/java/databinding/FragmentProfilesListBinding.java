/*
 * View binding for the profiles-list layout: a LinearLayout root holding an included toolbar, a
 * search field, a RecyclerView, two buttons and an info panel with its close button. inflate
 * creates the tree and passes it to bind. bind looks up each child by id in a fixed order, binds
 * the included toolbar through ToolbarPanelBinding, and returns the binding only when all eight
 * views are present. Otherwise it throws a NullPointerException naming the first id it could not
 * find.
 */
package databinding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the views of R.layout.fragment_profiles_list: toolbar, search field, profiles list and the two buttons.
 */
public final class FragmentProfilesListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the binding of the included toolbar, not a view; its root view is reached through that
   * binding.
   */
  @NonNull
  public final ToolbarPanelBinding toolbarLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView profilesList;

  @NonNull
  public final Button addProfileButton;

  @NonNull
  public final Button exitButton;

  /**
   * Plain View fields: their lookups below use no cast, so any view type with these ids is
   * accepted.
   */
  @NonNull
  public final View infoPanel;

  @NonNull
  public final View infoCloseButton;

  public FragmentProfilesListBinding(@NonNull LinearLayout rootView, @NonNull ToolbarPanelBinding toolbarLayout, @NonNull EditText searchInput, @NonNull RecyclerView profilesList, @NonNull Button addProfileButton, @NonNull Button exitButton, @NonNull View infoPanel, @NonNull View infoCloseButton) {
    // Assignment order does not matter; every field is final and is set exactly once here.
    this.infoPanel = infoPanel;
    this.infoCloseButton = infoCloseButton;
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.searchInput = searchInput;
    this.profilesList = profilesList;
    this.addProfileButton = addProfileButton;
    this.exitButton = exitButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfilesListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_profiles_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfilesListBinding bind(@NonNull View rootView) {
    int id;
    // id holds the view being looked up. For example, if everything through exit_button exists but
    // info_panel does not, the break leaves id at info_panel, the message names it, and
    // info_close_button is never searched.
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutRoot == null) {
        break missingId;
      }
      // If a view is missing inside the toolbar, ToolbarPanelBinding.bind throws first with its
      // own id, before search_input is looked up.
      ToolbarPanelBinding toolbarLayout = ToolbarPanelBinding.bind(toolbarLayoutRoot);

      id = R.id.search_input;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.profiles_list;
      RecyclerView profilesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (profilesList == null) {
        break missingId;
      }

      id = R.id.add_profile_button;
      Button addProfileButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (addProfileButton == null) {
        break missingId;
      }

      id = R.id.exit_button;
      Button exitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.info_panel;
      View infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.info_close_button;
      View infoCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (infoCloseButton == null) {
        break missingId;
      }

      // Assumes the root view is a LinearLayout; any other root type throws ClassCastException.
      return new FragmentProfilesListBinding((LinearLayout) rootView, toolbarLayout, searchInput, profilesList, addProfileButton, exitButton, infoPanel, infoCloseButton);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
