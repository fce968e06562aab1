/*
 * Binds a drawer layout to typed final fields: a navigation view, a swipe-to-refresh container, a
 * RecyclerView, a button, an image and a progress view. inflate() builds the tree from a fixed
 * layout resource and passes the root to bind(). bind() finds children by ID in a fixed order and
 * throws a NullPointerException naming the first missing one. The root itself is a DrawerLayout
 * and is stored twice, as rootView and as activity.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView;
import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class DrawerRecyclerBinding implements ViewBinding {
  /**
   * Same object as activity; getRoot() returns it.
   */
  @NonNull
  public final DrawerLayout rootView;

  /**
   * Not looked up by ID: bind() takes it straight from the root by cast, so it can never be
   * missing, only of the wrong type.
   */
  @NonNull
  public final DrawerLayout activity;

  @NonNull
  public final Button button4;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final MainNavigationView navigationView;

  @NonNull
  public final ProgressBarView progressItem;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The androidx SwipeRefreshLayout; bind() only finds and casts it.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * Argument order follows bind(): activity comes fourth, after imageView2, even though it is the
   * same root passed first.
   */
  public DrawerRecyclerBinding(@NonNull DrawerLayout rootView, @NonNull Button button4,
      @NonNull ImageView imageView2, @NonNull DrawerLayout activity,
      @NonNull SwipeRefreshLayout swipe, @NonNull MainNavigationView navigationView,
      @NonNull RecyclerView recyclerView, @NonNull ProgressBarView progressItem) {
    this.rootView = rootView;
    this.activity = activity;
    this.button4 = button4;
    this.imageView2 = imageView2;
    this.navigationView = navigationView;
    this.progressItem = progressItem;
    this.recyclerView = recyclerView;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachToParent decides below whether the root is added.
    View root = inflater.inflate(2131558495, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerRecyclerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id stays in scope past the block so the thrown message names the lookup that failed. For
    // example, if button4 is found but imageView2 is not, id holds imageView2's ID and the root
    // cast below is never reached.
    missingId: {
      id = 2131361914;
      Button button4 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = 2131361998;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // Casts the root with no lookup. A root that is not a DrawerLayout throws ClassCastException
      // here, after the first two lookups but before the rest.
      DrawerLayout activity = (DrawerLayout) rootView;

      id = 2131362303;
      SwipeRefreshLayout swipe = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = 2131362412;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131362428;
      // MainNavigationView is an app view class; a child of another type under this ID fails the
      // cast.
      MainNavigationView navigationView =
          (MainNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = 2131362538;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362830;
      ProgressBarView progressItem = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
      if (progressItem == null) {
        break missingId;
      }

      return new DrawerRecyclerBinding((DrawerLayout) rootView, button4, imageView2, activity,
          swipe, navigationView, recyclerView, progressItem);
    }
    // Builds the message from the resource name of the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
