/*
 * Gathers one screen's buttons, button bar, logo, content layout, list, footer text and nested
 * header binding into one object, built by bind() from an already inflated view tree. bind() walks
 * ten child IDs in a fixed order, setting i before each lookup so the NullPointerException at the
 * end names the first missing view. The header child is handed to TwoTextBinding.bind() in the
 * middle of the chain, and the remaining lookups continue after it returns. inflate() creates the
 * tree from its layout resource and hands it to bind().
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a screen rooted in a FrameLayout with a nested TwoTextBinding header. Field declarations
 * are split around getRoot(), and that order has no effect on behaviour.
 */
public final class ListScreenBinding implements ViewBinding {
    public final ConstraintLayout contentLayout;
    public final LinearLayout buttonBar;
    public final TwoTextBinding headerBinding;
    public final ImageView logo;
    public final Button primaryButton;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public final Button secondaryButton;
    public final TextView footerText;
    public final RecyclerView recyclerView;
    public final FrameLayout rootView;

    public ListScreenBinding(FrameLayout rootView, Button primaryButton, Button secondaryButton, LinearLayout buttonBar, ImageView logo, ConstraintLayout contentLayout, TwoTextBinding headerBinding, RecyclerView recyclerView, TextView footerText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.buttonBar = buttonBar;
        this.logo = logo;
        this.contentLayout = contentLayout;
        this.headerBinding = headerBinding;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
    }

    public static ListScreenBinding bind(View rootView) {
        // i starts at the first button's ID. For example, if both buttons resolve but the next
        // LinearLayout does not, i has moved to that layout's ID and the thrown message names it.
        int i = 2131361964;
        Button button = (Button) ViewBindings.findChildViewById(rootView, 2131361964);
        if (button != null) {
            i = 2131361965;
            Button button2 = (Button) ViewBindings.findChildViewById(rootView, 2131361965);
            if (button2 != null) {
                i = 2131362015;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362015);
                if (linearLayout != null) {
                    i = 2131362022;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362022);
                    if (linearLayout2 != null) {
                        i = 2131362215;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362215);
                        if (imageView != null) {
                            i = 2131362328;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362328);
                            if (constraintLayout != null) {
                                i = 2131362494;
                                // The header is fetched as a plain View because its own binding
                                // class interprets it. Only its presence is checked here.
                                View headerBinding = ViewBindings.findChildViewById(rootView, 2131362494);
                                if (headerBinding != null) {
                                    // The header is bound inside the chain, so its binding is
                                    // ready when the constructor call is reached. If this call
                                    // throws, that exception propagates directly and the message
                                    // at the end of this method is never built.
                                    TwoTextBinding bind = TwoTextBinding.bind(headerBinding);
                                    i = 2131362533;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362533);
                                    if (recyclerView != null) {
                                        i = 2131362751;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, 2131362751);
                                        if (textView != null) {
                                            i = 2131362802;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131362802);
                                            if (textView2 != null) {
                                                // The root is cast to FrameLayout only here, after
                                                // every lookup has succeeded. footerText receives
                                                // the last TextView found.
                                                return new ListScreenBinding((FrameLayout) rootView, button, button2, linearLayout, imageView, constraintLayout, bind, recyclerView, textView2);
                                            }
                                        }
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

    public static ListScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflating with attachToRoot false and then calling addView means bind() always receives
        // the inflated layout's own root, never the parent that the inflater would otherwise
        // return.
        View root = inflater.inflate(2131558481, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
