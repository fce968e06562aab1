/*
 * Binds a swipeable list row built with the SwipeRevealLayout library, keeping a background view,
 * a RelativeLayout, a ConstraintLayout and four TextViews as fields. bind() requires ten children,
 * checked in a fixed order, and builds the binding only when every lookup returns a view.
 * Otherwise the throw at its end names the ID held in i. inflate() creates the row from its layout
 * resource, attaches it to parent when asked, and then calls bind().
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a row whose root is a SwipeRevealLayout. getRoot() returns that root through swipeLayout, since
 * this class has no rootView field.
 */
public final class SwipeItemBinding implements ViewBinding {
    /**
     * Kept as a plain View, so any view type at that ID is accepted without a cast.
     */
    public final View background;
    public final RelativeLayout contentLayout;
    public final ConstraintLayout frontLayout;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView detailText;
    public final SwipeRevealLayout swipeLayout;
    public final TextView timeText;

    @Override
    public View getRoot() {
        return this.swipeLayout;
    }

    /**
     * Arguments are positional: the root first, then background, the two layouts, and the four
     * texts in the order their IDs are searched in bind().
     */
    public SwipeItemBinding(SwipeRevealLayout swipeRevealLayout, View view, RelativeLayout relativeLayout, ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.swipeLayout = swipeRevealLayout;
        this.background = view;
        this.contentLayout = relativeLayout;
        this.frontLayout = constraintLayout;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.detailText = textView3;
        this.timeText = textView4;
    }

    public static SwipeItemBinding bind(View rootView) {
        // For example, when the background and the three ImageViews exist but the RelativeLayout
        // does not, i has been set to the RelativeLayout's ID. getResourceName then supplies its
        // name for the message.
        int i = 2131361897;
        View background = ViewBindings.findChildViewById(rootView, 2131361897);
        if (background != null) {
            i = 2131362219;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362219);
            if (imageView != null) {
                i = 2131362230;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131362230);
                if (imageView2 != null) {
                    i = 2131362233;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, 2131362233);
                    if (imageView3 != null) {
                        i = 2131362300;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131362300);
                        if (relativeLayout != null) {
                            i = 2131362302;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362302);
                            if (constraintLayout != null) {
                                i = 2131362804;
                                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, 2131362804);
                                if (textView != null) {
                                    i = 2131362805;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131362805);
                                    if (textView2 != null) {
                                        i = 2131362808;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, 2131362808);
                                        if (textView3 != null) {
                                            i = 2131362809;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, 2131362809);
                                            if (textView4 != null) {
                                                // The cast to SwipeRevealLayout comes after all ten
                                                // lookups, so a wrong root type throws
                                                // ClassCastException only once the children are all
                                                // present.
                                                return new SwipeItemBinding((SwipeRevealLayout) rootView, background, relativeLayout, constraintLayout, textView, textView2, textView3, textView4);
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

    public static SwipeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SwipeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot stays false in the inflater call so the returned view is the row itself
        // rather than parent. addView then attaches it when attachToRoot is true.
        View root = inflater.inflate(2131558539, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
