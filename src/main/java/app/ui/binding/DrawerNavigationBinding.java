/*
 * Binds a layout whose root is a DrawerLayout and exposes two buttons and a MainNavigationView.
 * bind looks up seven children in sequence: two buttons, an image, a ConstraintLayout, the
 * navigation view and two text views. Any child that is missing stops the chain, and bind throws a
 * NullPointerException naming that id. inflate always inflates without attaching, then adds the
 * view to root only when asked, and finishes by calling bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView;
import androidx.viewbinding.ViewBinding;

public final class DrawerNavigationBinding implements ViewBinding {

    public final DrawerLayout rootView;

    public final Button button;

    /**
     * This field refers to the same object as rootView, because bind passes the cast root for both
     * constructor arguments.
     */
    public final DrawerLayout drawerContainer;

    public final Button secondButton;

    public final MainNavigationView navigationView;

    public DrawerNavigationBinding(DrawerLayout rootView, Button button, DrawerLayout drawerLayout2, Button button2, MainNavigationView mainNavigationView) {
        this.rootView = rootView;
        this.button = button;
        this.drawerContainer = drawerLayout2;
        this.secondButton = button2;
        this.navigationView = mainNavigationView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * The order of the lookups decides which id is reported when several children are missing.
     * Only the first missing child in this sequence is ever named.
     */
    public static DrawerNavigationBinding bind(View rootView) {
        int id;
        id = 2131361932;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            // The root is cast right after the button is found, before the remaining lookups. So a
            // root that is not a DrawerLayout throws ClassCastException even when later children
            // are also absent.
            DrawerLayout drawerLayout2 = (DrawerLayout) rootView;
            id = 2131362224;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = 2131362235;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (constraintLayout2 != null) {
                    id = 2131362357;
                    Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (button2 != null) {
                        id = 2131362428;
                        MainNavigationView mainNavigationView = (MainNavigationView) ViewBindings.findChildViewById(rootView, id);
                        if (mainNavigationView != null) {
                            id = 2131362778;
                            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {
                                id = 2131362803;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView2 != null) {
                                    // The image, the ConstraintLayout and both text views act only
                                    // as presence checks. The binding keeps the root twice, the
                                    // two buttons and the navigation view.
                                    return new DrawerNavigationBinding(drawerLayout2, button, drawerLayout2, button2, mainNavigationView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static DrawerNavigationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // Passing root lets the inflater build parent layout parameters while leaving attachment
        // to the explicit addView. A null root with attachToParent set fails at addView.
        View view = inflater.inflate(2131558513, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    public static DrawerNavigationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
