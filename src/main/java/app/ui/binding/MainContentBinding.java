/*
 * Binds a large ConstraintLayout-rooted layout that needs fifteen children. Three of them are
 * included sub-layouts, each wrapped in its own ImageTextBinding4. bind walks the children in a
 * fixed order. It binds each included view as soon as it is found, and it throws a
 * NullPointerException naming the first child that is missing. Twelve of the fifteen found views
 * go to the constructor, and the others serve only as presence checks. inflate creates the view
 * tree, optionally attaches it to root, then calls bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class MainContentBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final Button actionButton;

    public final View divider;

    public final LinearLayout footerLayout;

    public final ConstraintLayout contentLayout;

    /**
     * Filled from the image view found with the second lookup in bind.
     */
    public final ImageView imageOne;

    /**
     * Filled from the third image lookup in bind, the one that follows the first included view,
     * not from the second image lookup.
     */
    public final ImageView imageTwo;

    /**
     * Each of the three included fields wraps the view found at its own id. They are bound in the
     * order one, two, three.
     */
    public final ImageTextBinding4 includedOne;

    public final ImageTextBinding4 includedThree;

    public final ImageTextBinding4 includedTwo;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final ConstraintLayout secondLayout;

    /**
     * The parameter order differs from the order the fields are declared in. Callers must follow
     * this signature, for example passing the image for imageTwo between includedOne and
     * includedTwo.
     */
    public MainContentBinding(ConstraintLayout rootView, View divider, ImageView imageView, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, Button button, ImageTextBinding4 includedOneBinding, ImageView imageView2, ImageTextBinding4 includedTwoBinding, ImageTextBinding4 includedThreeBinding, TextView textView, TextView textView2, LinearLayout linearLayout) {
        this.rootView = rootView;
        this.divider = divider;
        this.imageOne = imageView;
        this.contentLayout = constraintLayout2;
        this.secondLayout = constraintLayout3;
        this.actionButton = button;
        this.includedOne = includedOneBinding;
        this.imageTwo = imageView2;
        this.includedTwo = includedTwoBinding;
        this.includedThree = includedThreeBinding;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.footerLayout = linearLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Each step sets id before its lookup, so when control falls out of the nested checks, the
     * exception reports the id of the first child that returned null. For example, if all views
     * exist except the footer LinearLayout, only the last id is reported.
     */
    public static MainContentBinding bind(View rootView) {
        int id;
        id = 2131361899;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = 2131361927;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = 2131361931;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (constraintLayout2 != null) {
                    id = 2131361935;
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (constraintLayout3 != null) {
                        id = 2131361937;
                        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (button != null) {
                            id = 2131361967;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageView2 != null) {
                                id = 2131361968;
                                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView != null) {
                                    id = 2131362071;
                                    // The guideline, the second image lookup and the first two
                                    // text lookups are found only to check that they exist. None
                                    // of them is passed to the constructor.
                                    View guideline = ViewBindings.findChildViewById(rootView, id);
                                    if (guideline != null) {
                                        id = 2131362144;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textView2 != null) {
                                            id = 2131362243;
                                            View includedOneView = ViewBindings.findChildViewById(rootView, id);
                                            if (includedOneView != null) {
                                                // The included view is bound as soon as it is found,
                                                // so its bind runs before this method looks up any
                                                // later child.
                                                ImageTextBinding4 includedOne = ImageTextBinding4.bind(includedOneView);
                                                id = 2131362266;
                                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (imageView3 != null) {
                                                    id = 2131362467;
                                                    View includedTwoView = ViewBindings.findChildViewById(rootView, id);
                                                    if (includedTwoView != null) {
                                                        ImageTextBinding4 includedTwo = ImageTextBinding4.bind(includedTwoView);
                                                        id = 2131362598;
                                                        View includedThreeView = ViewBindings.findChildViewById(rootView, id);
                                                        if (includedThreeView != null) {
                                                            ImageTextBinding4 includedThree = ImageTextBinding4.bind(includedThreeView);
                                                            id = 2131362751;
                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (textView3 != null) {
                                                                id = 2131362769;
                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (textView4 != null) {
                                                                    // The root is cast only after the second label is
                                                                    // found and before the footer lookup. A root of the
                                                                    // wrong type therefore fails here with
                                                                    // ClassCastException.
                                                                    ConstraintLayout dialogLayout = (ConstraintLayout) rootView;
                                                                    id = 2131362829;
                                                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (linearLayout != null) {
                                                                        // labelOne and labelTwo come from the last two text
                                                                        // lookups, the views stored in textView3 and
                                                                        // textView4, not the first two.
                                                                        return new MainContentBinding(dialogLayout, divider, imageView, constraintLayout2, constraintLayout3, button, includedOne, imageView3, includedTwo, includedThree, textView3, textView4, linearLayout);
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
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static MainContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // Layout parameters come from root, but the inflater never attaches the view. Only the
        // addView below attaches it, and only when attachToParent is true.
        View view = inflater.inflate(2131558510, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    public static MainContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
