/*
 * Binds the main drawer layout, giving typed access to its two buttons, swipe-refresh container,
 * list, search field, navigation view, progress view and an included empty-state block. Both
 * inflate overloads build the tree and pass it to bind. bind looks up each required child by ID in
 * a fixed order and wraps the empty-state child with ImageTextBinding3. It stops with a
 * NullPointerException that names the first missing view. The root must itself be a DrawerLayout,
 * and it is stored twice, as rootView and as root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView;
import me.sign.ui.views.ProgressBarView;

/**
 * View binding for the main screen with a navigation drawer.
 */
public final class DrawerMainBinding2 implements ViewBinding {
  /**
   * The drawer passed to bind; getRoot returns it.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final Button menuButton;

  @NonNull
  public final ImageButton navButton;

  /**
   * Always the same object as rootView, because bind passes the drawer for both arguments.
   */
  @NonNull
  public final DrawerLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MainNavigationView navigationView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Set from the SearchView that bind finds, not from the LinearLayout checked just before it.
   */
  @NonNull
  public final SearchView searchView;

  /**
   * Nested binding over the included empty-state view.
   */
  @NonNull
  public final app.ui.binding.ImageTextBinding3 emptyState;

  @NonNull
  public final ProgressBarView progressView;

  public DrawerMainBinding2(@NonNull DrawerLayout rootView, @NonNull Button menuButton,
      @NonNull ImageButton navButton, @NonNull DrawerLayout root,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MainNavigationView navigationView,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView,
      @NonNull app.ui.binding.ImageTextBinding3 emptyState, @NonNull ProgressBarView progressView) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.navButton = navButton;
    this.root = root;
    this.swipeRefresh = swipeRefresh;
    this.navigationView = navigationView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.emptyState = emptyState;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMainBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerMainBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent only supplies layout parameters and bind receives
    // the inflated root itself.
    View root = inflater.inflate(2131558477, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerMainBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // Each step records the ID before searching and breaks out of this block at the first missing
    // view. The code after the block turns that ID into the error message.
    missingId: {
      id = 2131361929;
      Button menuButton = ViewBindings.findChildViewById(rootView, 2131361929);
      if (menuButton == null) {
        break missingId;
      }

      id = 2131361930;
      ImageButton navButton = ViewBindings.findChildViewById(rootView, 2131361930);
      if (navButton == null) {
        break missingId;
      }

      // This cast happens between lookups. A root that is not a DrawerLayout throws
      // ClassCastException before the remaining children are checked, instead of the missing-view
      // NullPointerException.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = 2131362146;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, 2131362146);
      if (mainLayout == null) {
        break missingId;
      }

      id = 2131362303;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, 2131362303);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = 2131362428;
      MainNavigationView navigationView = ViewBindings.findChildViewById(rootView, 2131362428);
      if (navigationView == null) {
        break missingId;
      }

      id = 2131362538;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131362538);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362563;
      LinearLayout masterLayout = ViewBindings.findChildViewById(rootView, 2131362563);
      if (masterLayout == null) {
        break missingId;
      }

      id = 2131362557;
      SearchView masterSearch = ViewBindings.findChildViewById(rootView, 2131362557);
      if (masterSearch == null) {
        break missingId;
      }

      id = 2131362826;
      View emptyState = ViewBindings.findChildViewById(rootView, 2131362826);
      if (emptyState == null) {
        break missingId;
      }
      // Runs only after the empty-state view has been found. The progress view is checked only
      // after this call returns.
      app.ui.binding.ImageTextBinding3 binding_emptyState = app.ui.binding.ImageTextBinding3.bind(emptyState);

      id = 2131362830;
      ProgressBarView progressView = ViewBindings.findChildViewById(rootView, 2131362830);
      if (progressView == null) {
        break missingId;
      }

      // The drawer fills both the rootView and the root parameters.
      return new DrawerMainBinding2(drawer, menuButton, navButton, drawer,
          swipeRefresh, navigationView, recyclerView, masterSearch, binding_emptyState, progressView);
    }
    // Resolves the recorded ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
