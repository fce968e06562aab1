/*
 * Binds a drawer layout to typed final fields: a search bar, tabs, a ViewPager, a navigation view
 * and buttons. inflate() creates the tree from a fixed layout resource and passes its root to
 * bind(). bind() resolves children by ID in a fixed order, casting each one, and throws a
 * NullPointerException naming the first ID that finds no view. The DrawerLayout root is stored
 * both as rootView and as mainActivity.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView;

import androidx.viewbinding.ViewBinding;

public final class DrawerSearchBinding implements ViewBinding {
  /**
   * The same object as mainActivity; getRoot() returns it.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton imageButton;

  /**
   * Taken from the root by cast in bind(), not by ID lookup, so it can only fail by being the
   * wrong type.
   */
  @NonNull
  public final DrawerLayout mainActivity;

  @NonNull
  public final MainNavigationView navigationView;

  /**
   * This is the androidx.appcompat SearchView, not the platform one. A platform SearchView under
   * this ID fails the cast in bind().
   */
  @NonNull
  public final SearchView searchView;

  /**
   * Material Components TabLayout, found and cast like the other children.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Arguments are stored as given with no checks. When bind() builds the instance, mainActivity is
   * the same object as rootView.
   */
  public DrawerSearchBinding(@NonNull DrawerLayout rootView, @NonNull Button button,
      @NonNull ImageButton imageButton, @NonNull DrawerLayout mainActivity,
      @NonNull MainNavigationView navigationView, @NonNull SearchView searchView,
      @NonNull TabLayout tabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.button = button;
    this.imageButton = imageButton;
    this.mainActivity = mainActivity;
    this.navigationView = navigationView;
    this.searchView = searchView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params; attaching happens below only when asked.
    View root = inflater.inflate(2131558496, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id is declared before the labeled block so the lines after it know the last ID tried. For
    // example, if everything up to navigationView is found and the next lookup returns null, id
    // holds that next ID when the break lands.
    missingId: {
      id = 2131361929;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131361930;
      ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = 2131361948;
      Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      // A root that is not a DrawerLayout throws ClassCastException here, after three lookups have
      // already run.
      DrawerLayout mainActivity = (DrawerLayout) rootView;

      id = 2131362428;
      MainNavigationView navigationView =
          (MainNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = 2131362563;
      LinearLayout searchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = 2131362557;
      SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = 2131362690;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = 2131362839;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DrawerSearchBinding((DrawerLayout) rootView, button, imageButton, mainActivity,
          navigationView, searchView, tabs, viewPager);
    }
    // Converts the last ID tried to its resource name for the message; an unknown ID makes
    // getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
