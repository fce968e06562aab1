/*
 * Binds a DrawerLayout-rooted screen with two Buttons, an ImageButton, a navigation view, a
 * SearchView, a TabLayout and a ViewPager. bind() checks eight child IDs in sequence, storing each
 * in i before its lookup so the final NullPointerException can name the first one absent. The
 * root, cast to DrawerLayout, is stored twice, as rootView and as drawer. inflate() builds the
 * layout and funnels it through bind().
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView;

import androidx.viewbinding.ViewBinding;

public final class MainScreenBinding implements ViewBinding {
    public final Button actionButton;
    public final Button confirmButton;
    /**
     * Refers to the same object as rootView, because bind() passes the cast root for both
     * constructor arguments.
     */
    public final DrawerLayout drawer;
    public final ImageButton iconButton;
    public final MainNavigationView navigationView;
    public final DrawerLayout rootView;
    public final SearchView searchView;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public MainScreenBinding(DrawerLayout rootView, Button actionButton, ImageButton iconButton, Button confirmButton, DrawerLayout drawer, MainNavigationView navigationView, SearchView searchView, TabLayout tabLayout, ViewPager viewPager) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.iconButton = iconButton;
        this.confirmButton = confirmButton;
        this.drawer = drawer;
        this.navigationView = navigationView;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static MainScreenBinding bind(View rootView) {
        // i is reassigned just before each lookup. For example, if the first two buttons resolve
        // and the third does not, i holds the third ID when the throw runs. getResourceName then
        // turns that ID into a readable name for the message.
        int i = 2131361929;
        Button button = (Button) ViewBindings.findChildViewById(rootView, 2131361929);
        if (button != null) {
            i = 2131361930;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, 2131361930);
            if (imageButton != null) {
                i = 2131361948;
                Button button2 = (Button) ViewBindings.findChildViewById(rootView, 2131361948);
                if (button2 != null) {
                    // The cast comes after the three button lookups. A root that is not a
                    // DrawerLayout is therefore only detected once those children have been found.
                    DrawerLayout drawerLayout = (DrawerLayout) rootView;
                    i = 2131362428;
                    MainNavigationView mainNavigationView = (MainNavigationView) ViewBindings.findChildViewById(rootView, 2131362428);
                    if (mainNavigationView != null) {
                        i = 2131362563;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362563);
                        if (linearLayout != null) {
                            i = 2131362557;
                            SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, 2131362557);
                            if (searchView != null) {
                                i = 2131362690;
                                TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, 2131362690);
                                if (tabLayout != null) {
                                    i = 2131362839;
                                    ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, 2131362839);
                                    if (viewPager != null) {
                                        // The same drawerLayout value is passed to both the
                                        // rootView and the drawer parameters.
                                        return new MainScreenBinding(drawerLayout, button, imageButton, button2, drawerLayout, mainNavigationView, searchView, tabLayout, viewPager);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static MainScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is kept false in the inflate call so the returned view is this layout's
        // root rather than parent. addView then attaches it when the caller asked.
        View root = inflater.inflate(2131558480, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
