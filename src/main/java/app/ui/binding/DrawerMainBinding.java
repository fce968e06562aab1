/*
 * Binds a layout whose root is itself a DrawerLayout. inflate creates the tree from a layout
 * resource and delegates to bind. bind looks up four children by id in order and throws naming the
 * first one absent. Only the menu button and the navigation view are kept, together with the root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView;

import androidx.viewbinding.ViewBinding;

public final class DrawerMainBinding implements ViewBinding {
    public final DrawerLayout rootView;

    /**
     * Always the same object as rootView; bind passes the root for both.
     */
    public final DrawerLayout drawerLayout;

    public final Button menuButton;

    public final MainNavigationView navigationView;

    public DrawerMainBinding(DrawerLayout rootView, DrawerLayout drawerLayout, Button menuButton,
            MainNavigationView navigationView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.menuButton = menuButton;
        this.navigationView = navigationView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static DrawerMainBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    public static DrawerMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment happens after inflation through addView, which requires a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(2131558507, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DrawerMainBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131362036;
            // This container, contentFragmentContainer and pageTitle must all exist for bind to
            // succeed, but none of them is stored.
            ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }
            // The root is cast rather than looked up by id. A root of any other type throws
            // ClassCastException here, after the container check and before the remaining lookups.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = 2131362169;
            FragmentContainerView contentFragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (contentFragmentContainer == null) {
                break missingId;
            }

            id = 2131362357;
            Button menuButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = 2131362428;
            MainNavigationView navView = (MainNavigationView) ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = 2131362803;
            TextView pageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            // The one drawerLayout object fills both rootView and drawerLayout.
            return new DrawerMainBinding(drawerLayout, drawerLayout, menuButton, navView);
        }
        // id names the first lookup that returned null. For example, it is 2131362357 when the
        // container and the fragment container exist but the menu button does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
