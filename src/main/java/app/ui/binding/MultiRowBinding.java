/*
 * Binds a ConstraintLayout-rooted layout with a button, six rows kept as LinearLayouts, an image
 * and three text views. bind checks fifteen children in a fixed order and stops at the first one
 * missing, throwing a NullPointerException that names its id. Four of the container lookups, three
 * LinearLayouts and a FrameLayout, are only presence checks and are not stored. Both inflate
 * methods create the tree and then call bind.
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

import androidx.viewbinding.ViewBinding;

public final class MultiRowBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final Button button;

    public final TextView detailText;

    public final ImageView imageView;

    /**
     * rowOne to rowSix are filled, in order, from the first six LinearLayout lookups in bind,
     * which use ascending ids.
     */
    public final LinearLayout rowFive;

    public final LinearLayout rowFour;

    public final LinearLayout rowOne;

    public final LinearLayout rowSix;

    public final LinearLayout rowThree;

    public final LinearLayout rowTwo;

    public final TextView subtitleText;

    /**
     * titleText, subtitleText and detailText come from the three text lookups, in that order.
     */
    public final TextView titleText;

    /**
     * Constructor arguments follow lookup order: button, the six rows, image, then the three text
     * views. This differs from the field declaration order.
     */
    public MultiRowBinding(ConstraintLayout rootView, Button button, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = rootView;
        this.button = button;
        this.rowOne = linearLayout;
        this.rowTwo = linearLayout2;
        this.rowThree = linearLayout3;
        this.rowFour = linearLayout4;
        this.rowFive = linearLayout5;
        this.rowSix = linearLayout6;
        this.imageView = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.detailText = textView3;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * The id variable carries the id of the current lookup through the whole chain, so the
     * exception after the chain names the exact child that was missing. For example, if the
     * FrameLayout alone is absent, the message names the eighth id checked.
     */
    public static MultiRowBinding bind(View rootView) {
        int id;
        id = 2131361910;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = 2131361922;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout != null) {
                id = 2131361923;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (linearLayout2 != null) {
                    id = 2131361928;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (linearLayout3 != null) {
                        id = 2131361941;
                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (linearLayout4 != null) {
                            id = 2131361942;
                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (linearLayout5 != null) {
                                id = 2131361951;
                                LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (linearLayout6 != null) {
                                    id = 2131362016;
                                    // These containers come after the six rows. The binding
                                    // requires them to be present but does not keep them.
                                    LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (linearLayout7 != null) {
                                        id = 2131362017;
                                        // This is the only FrameLayout in the chain. It is cast as
                                        // one, so a view of another type at this id throws
                                        // ClassCastException rather than the missing-view
                                        // exception.
                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (frameLayout != null) {
                                            id = 2131362019;
                                            LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (linearLayout8 != null) {
                                                id = 2131362020;
                                                LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (linearLayout9 != null) {
                                                    id = 2131362285;
                                                    // This image id is the same one FrameImageBinding
                                                    // requires.
                                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (imageView != null) {
                                                        id = 2131362650;
                                                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (textView != null) {
                                                            id = 2131362794;
                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (textView2 != null) {
                                                                id = 2131362795;
                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (textView3 != null) {
                                                                    // The root is cast to ConstraintLayout only here,
                                                                    // once all fifteen children have been found.
                                                                    return new MultiRowBinding((ConstraintLayout) rootView, button, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, imageView, textView, textView2, textView3);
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

    public static MultiRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // The view is inflated detached, so a caller that passes attachToParent false gets an
        // orphan view it must add itself.
        View view = inflater.inflate(2131558512, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    public static MultiRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
