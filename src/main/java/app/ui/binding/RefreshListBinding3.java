/*
 * Binds a layout that holds a swipe-refresh container, a list and an included empty-state block.
 * Both inflate overloads build the tree and pass it to bind. bind looks up the three children in
 * order and wraps the empty-state view with ImageTextBinding3. It throws a NullPointerException
 * that names the first missing child. The root must be a ConstraintLayout.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout with a refreshable list and an empty state.
 */
public final class RefreshListBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding over the included empty-state view.
   */
  @NonNull
  public final app.ui.binding.ImageTextBinding3 emptyState;

  /**
   * bind calls this only after the three lookups succeed.
   */
  public RefreshListBinding3(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView,
      @NonNull app.ui.binding.ImageTextBinding3 emptyState) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Passing true for attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(2131558474, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding3 bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // id always holds the ID being searched, so breaking out of this block lets the following code
    // name the missing view.
    missingId: {
      id = 2131362304;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, 2131362304);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = 2131362538;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131362538);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362826;
      View emptyState = ViewBindings.findChildViewById(rootView, 2131362826);
      if (emptyState == null) {
        break missingId;
      }
      // Runs only after the empty-state view has been found.
      app.ui.binding.ImageTextBinding3 binding_emptyState = app.ui.binding.ImageTextBinding3.bind(emptyState);

      // The root is cast here, after every child has been found.
      return new RefreshListBinding3((ConstraintLayout) rootView, swipeRefresh, recyclerView,
          binding_emptyState);
    }
    // Turns the recorded ID into a resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
