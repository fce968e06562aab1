/*
 * Binds the search_list layout: an action button, a search field with search and clear icons
 * inside a toolbar, a RecyclerView list and a header panel. inflate builds the tree and delegates
 * to bind, which checks nine ids in order and throws naming the first absent one. The header is
 * wrapped in ButtonPanelBinding, so that class supplies its inner views. getRoot returns the
 * ConstraintLayout root.
 */
package app.ui.binding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class SearchListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ButtonPanelBinding header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final EditText searchInputView;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Only assigns fields. Views of the same type, such as clearIcon and searchIcon, are adjacent
   * here and can be swapped without a compile error.
   */
  public SearchListBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ImageView clearIcon, @NonNull EditText searchInputView,
      @NonNull ImageView searchIcon, @NonNull ConstraintLayout toolbar,
      @NonNull RecyclerView list, @NonNull ButtonPanelBinding header) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.clearIcon = clearIcon;
    this.searchInputView = searchInputView;
    this.searchIcon = searchIcon;
    this.toolbar = toolbar;
    this.list = list;
    this.header = header;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the layout's own root is returned even when parent is given.
    View root = inflater.inflate(R.layout.search_list, parent, false);
    // parent is dereferenced directly, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup records its id first; a null result breaks out to the throw after the block.
    missingId: {
      id = R.id.actionBtn;
      // The actionButton field comes from the view with id actionBtn.
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, R.id.actionBtn);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.clearIcon;
      ImageView clearIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.clearIcon);
      if (clearIcon == null) {
        break missingId;
      }

      // divider and searchFieldBackground are required in the same way as the other lookups;
      // deleting either one from the layout makes bind throw.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.searchInputView;
      EditText searchInputView = (EditText) ViewBindings.findChildViewById(rootView, R.id.searchInputView);
      if (searchInputView == null) {
        break missingId;
      }

      id = R.id.searchFieldBackground;
      ImageView searchFieldBackground =
          (ImageView) ViewBindings.findChildViewById(rootView, R.id.searchFieldBackground);
      if (searchFieldBackground == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.searchIcon);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.headerPanel;
      // Fetched as a plain View and handed to ButtonPanelBinding.bind, which binds the header's
      // own children.
      View headerPanel = ViewBindings.findChildViewById(rootView, R.id.headerPanel);
      if (headerPanel == null) {
        break missingId;
      }
      ButtonPanelBinding header = ButtonPanelBinding.bind(headerPanel);

      // The root must be a ConstraintLayout, or this cast throws before any holder is built.
      return new SearchListBinding((ConstraintLayout) rootView, actionButton, clearIcon,
          searchInputView, searchIcon, toolbar, list, header);
    }
    // The exception names the last id tried, for example the resource name for list if the
    // RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
