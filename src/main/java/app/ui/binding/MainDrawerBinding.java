/*
 * Gives typed access to the main_drawer layout: a DrawerLayout with a side navigation view, a
 * swipe-to-refresh file list, a search view, a title, and buttons. Three regions are nested
 * layouts, so bind finds each one's root by id and passes it to that layout's own binding class,
 * which yields nested bindings rather than plain views. bind also requires a footer and a toolbar
 * row that it does not store. The root DrawerLayout fills both rootView and drawerLayout.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import me.sign.R;
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView;
import androidx.viewbinding.ViewBinding;

public final class MainDrawerBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final Button btnSome;

  /**
   * A nested binding built from the child with id content, not a plain view.
   */
  @NonNull
  public final GroupTextBinding content;

  /**
   * The same DrawerLayout object as rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final SwipeRefreshLayout mainContent;

  @NonNull
  public final RelativeLayout placeholder;

  @NonNull
  public final MainNavigationView sideNav;

  /**
   * A nested binding built from the child with id loading.
   */
  @NonNull
  public final ProgressFrameBinding toolbarLayout;

  @NonNull
  public final RecyclerView viewFiles;

  @NonNull
  public final SearchView viewSearch;

  @NonNull
  public final TextView viewTitle;

  /**
   * A nested binding built from the child with id view_version.
   */
  @NonNull
  public final ImageTextBinding3 viewVersion;

  public MainDrawerBinding(@NonNull DrawerLayout rootView, @NonNull Button btnOpen,
      @NonNull ImageButton btnRefresh, @NonNull Button btnSome, @NonNull GroupTextBinding content,
      @NonNull DrawerLayout drawerLayout, @NonNull SwipeRefreshLayout mainContent,
      @NonNull RelativeLayout placeholder, @NonNull MainNavigationView sideNav,
      @NonNull ProgressFrameBinding toolbarLayout, @NonNull RecyclerView viewFiles,
      @NonNull SearchView viewSearch, @NonNull TextView viewTitle,
      @NonNull ImageTextBinding3 viewVersion) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.btnRefresh = btnRefresh;
    this.btnSome = btnSome;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.mainContent = mainContent;
    this.placeholder = placeholder;
    this.sideNav = sideNav;
    this.toolbarLayout = toolbarLayout;
    this.viewFiles = viewFiles;
    this.viewSearch = viewSearch;
    this.viewTitle = viewTitle;
    this.viewVersion = viewVersion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; the drawer root is what gets returned and
    // bound.
    View root = inflater.inflate(R.layout.main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDrawerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_open;
      Button btnOpen = ViewBindings.findChildViewById(rootView, R.id.btn_open);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, R.id.btn_refresh);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_some;
      Button btnSome = ViewBindings.findChildViewById(rootView, R.id.btn_some);
      if (btnSome == null) {
        break missingId;
      }

      id = R.id.content;
      // The nested root is first fetched as a plain View and checked for null. Only then is it
      // passed to the nested binding, so an absent content view is reported with this layout's id.
      View content_ = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content_ == null) {
        break missingId;
      }
      // Any check inside GroupTextBinding.bind runs at this point, in the middle of this lookup
      // sequence.
      GroupTextBinding content = GroupTextBinding.bind(content_);

      // The cast throws ClassCastException if the layout root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The footer must be present, but it is not passed to the constructor.
      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, R.id.footer);
      if (footer == null) {
        break missingId;
      }

      id = R.id.main_content;
      SwipeRefreshLayout mainContent = ViewBindings.findChildViewById(rootView, R.id.main_content);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.placeholder;
      RelativeLayout placeholder = ViewBindings.findChildViewById(rootView, R.id.placeholder);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.side_nav;
      MainNavigationView sideNav = ViewBindings.findChildViewById(rootView, R.id.side_nav);
      if (sideNav == null) {
        break missingId;
      }

      id = R.id.loading;
      // The progress region has the id loading; bind finds it here and wraps it as toolbarLayout.
      View toolbarLayout_ = ViewBindings.findChildViewById(rootView, R.id.loading);
      if (toolbarLayout_ == null) {
        break missingId;
      }
      ProgressFrameBinding toolbarLayout = ProgressFrameBinding.bind(toolbarLayout_);

      id = R.id.view_files;
      RecyclerView viewFiles = ViewBindings.findChildViewById(rootView, R.id.view_files);
      if (viewFiles == null) {
        break missingId;
      }

      id = R.id.view_toolbar;
      // The toolbar row must be present, but it is not stored.
      LinearLayout viewToolbar = ViewBindings.findChildViewById(rootView, R.id.view_toolbar);
      if (viewToolbar == null) {
        break missingId;
      }

      id = R.id.view_search;
      SearchView viewSearch = ViewBindings.findChildViewById(rootView, R.id.view_search);
      if (viewSearch == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, R.id.view_title);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.view_version;
      View viewVersion_ = ViewBindings.findChildViewById(rootView, R.id.view_version);
      if (viewVersion_ == null) {
        break missingId;
      }
      ImageTextBinding3 viewVersion = ImageTextBinding3.bind(viewVersion_);

      // drawerLayout is passed twice: once as rootView and once as the drawerLayout field.
      return new MainDrawerBinding(drawerLayout, btnOpen, btnRefresh, btnSome, content,
          drawerLayout, mainContent, placeholder, sideNav, toolbarLayout, viewFiles,
          viewSearch, viewTitle, viewVersion);
    }
    // id is the id set just before the null check that failed. For example, a missing view_search
    // reports R.id.view_search by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
