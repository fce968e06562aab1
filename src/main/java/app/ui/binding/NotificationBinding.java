/*
 * Binds the notification screen's views under a DrawerLayout root. inflate builds the layout and
 * passes its root to bind. bind looks up six required views in order and throws a
 * NullPointerException naming the first one not found. The constructor fills the two remaining
 * fields itself: the drawer alias comes from the root, and the clear-all button from its own
 * lookup.
 */
package app.ui.binding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the views of R.layout.notification_screen: the drawer with the notifications list, its empty state and retry button.
 */
public final class NotificationBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * The same object as rootView, under a second name.
   */
  @NonNull
  public final DrawerLayout dlMainContainer;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final View emptyStateView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final MainNavigationView navigationView;

  /** The clear-all button (the old NotificationActivity's btnClearAllDocument). */
  @NonNull
  public final Button btnClearAllDocument;

  /**
   * Public and unchecked, so a caller may build the binding from its own views; the clear-all
   * button is still looked up from the root.
   */
  public NotificationBinding(@NonNull DrawerLayout rootView, @NonNull ImageView ivMenu, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView rvNotifications, @NonNull View emptyStateView, @NonNull Button btnRetry, @NonNull MainNavigationView navigationView) {
    this.rootView = rootView;
    this.dlMainContainer = rootView;
    this.ivMenu = ivMenu;
    this.swipeRefresh = swipeRefresh;
    this.rvNotifications = rvNotifications;
    this.emptyStateView = emptyStateView;
    this.btnRetry = btnRetry;
    this.navigationView = navigationView;
    // Looked up with findViewById on the root rather than in bind, so bind's missing-view error
    // does not cover it.
    this.btnClearAllDocument = rootView.findViewById(R.id.btnClearAllDocument);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params, then attached only by addView; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id holding the id that failed, so the message names that
    // view.
    missingId: {
      id = R.id.ivMenu;
      ImageView ivMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.rvNotifications;
      RecyclerView rvNotifications = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.emptyStateView;
      // Kept as a plain View, so any view type under this id is accepted.
      View emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.navigationView;
      MainNavigationView navigationView = (MainNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // A root other than a DrawerLayout throws ClassCastException here.
      return new NotificationBinding((DrawerLayout) rootView, ivMenu, swipeRefresh, rvNotifications, emptyStateView, btnRetry, navigationView);
    }
    // For example, with btnRetry missing, id is R.id.btnRetry and the message ends in id/btnRetry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
