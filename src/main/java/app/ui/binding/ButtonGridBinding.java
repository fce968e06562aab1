/*
 * Wraps an inflated ConstraintLayout that holds two image views and ten buttons, and gives callers
 * typed final references to them instead of repeated lookups. The inflate methods inflate the
 * layout resource and hand its root to bind. bind finds each required child by id in a fixed
 * order, then either builds the binding or throws naming the first missing id. getRoot returns the
 * root ConstraintLayout so the caller can set it as content or add it to a hierarchy. Every field
 * is final, so each reference is fixed once bind returns.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonGridBinding implements ViewBinding {
    public final Button button1;
    public final Button button10;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public final Button button6;
    public final Button button7;
    public final Button button8;
    public final Button button9;
    public final ConstraintLayout rootLayout;
    public final ImageView topLeftImage;
    public final ImageView topRightImage;

    public ButtonGridBinding(ConstraintLayout rootLayout, ImageView topLeftImage, ImageView topRightImage, 
            Button button1, Button button2, Button button3, Button button4, Button button5, 
            Button button6, Button button7, Button button8, Button button9, Button button10) {
        this.rootLayout = rootLayout;
        this.topLeftImage = topLeftImage;
        this.topRightImage = topRightImage;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.button10 = button10;
    }

    /**
     * Looks up the top-left image, the top-right image, then button1 through button10, in that
     * order. Each check is nested inside the previous one, so the first null stops the search and
     * no later lookup runs.
     */
    public static ButtonGridBinding bind(View view) {
        // Holds the id of the lookup that failed. It starts at the first id, so a missing top-left
        // image falls straight through to the throw with this value already set.
        int i = 2131361890;
        ImageView topLeftImage = (ImageView) ViewBindings.findChildViewById(view, 2131361890);
        if (topLeftImage != null) {
            ImageView topRightImage = (ImageView) ViewBindings.findChildViewById(view, 2131362045);
            if (topRightImage != null) {
                Button button1 = (Button) ViewBindings.findChildViewById(view, 2131362418);
                if (button1 != null) {
                    Button button2 = (Button) ViewBindings.findChildViewById(view, 2131362419);
                    if (button2 != null) {
                        Button button3 = (Button) ViewBindings.findChildViewById(view, 2131362420);
                        if (button3 != null) {
                            Button button4 = (Button) ViewBindings.findChildViewById(view, 2131362421);
                            if (button4 != null) {
                                Button button5 = (Button) ViewBindings.findChildViewById(view, 2131362422);
                                if (button5 != null) {
                                    Button button6 = (Button) ViewBindings.findChildViewById(view, 2131362423);
                                    if (button6 != null) {
                                        Button button7 = (Button) ViewBindings.findChildViewById(view, 2131362424);
                                        if (button7 != null) {
                                            Button button8 = (Button) ViewBindings.findChildViewById(view, 2131362425);
                                            if (button8 != null) {
                                                Button button9 = (Button) ViewBindings.findChildViewById(view, 2131362426);
                                                if (button9 != null) {
                                                    Button button10 = (Button) ViewBindings.findChildViewById(view, 2131362427);
                                                    if (button10 != null) {
                                                        // Reached only when all twelve lookups succeed. The
                                                        // root view itself is cast to ConstraintLayout and
                                                        // becomes rootLayout; any other root type throws
                                                        // ClassCastException here.
                                                        return new ButtonGridBinding((ConstraintLayout) view, topLeftImage, topRightImage, button1, button2, button3, button4, button5, button6, button7, button8, button9, button10);
                                                    }
                                                    // Falling out of a branch stores the id whose lookup
                                                    // returned null. The nesting guarantees that every
                                                    // earlier lookup succeeded, so the message always
                                                    // names the first missing view. For example, if
                                                    // button5 is absent, i ends at that button's id.
                                                    i = 2131362427;
                                                } else {
                                                    i = 2131362426;
                                                }
                                            } else {
                                                i = 2131362425;
                                            }
                                        } else {
                                            i = 2131362424;
                                        }
                                    } else {
                                        i = 2131362423;
                                    }
                                } else {
                                    i = 2131362422;
                                }
                            } else {
                                i = 2131362421;
                            }
                        } else {
                            i = 2131362420;
                        }
                    } else {
                        i = 2131362419;
                    }
                } else {
                    i = 2131362418;
                }
            } else {
                i = 2131362045;
            }
        }
        
        // Converts the numeric id to its resource name for the error message. getResourceName
        // throws Resources.NotFoundException instead if these resources do not know the id.
        String resourceName = view.getResources().getResourceName(i);
        // Binding fails here rather than returning a partial object, so a returned binding never
        // has a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the same view that bind received as its root.
     */
    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with no parent and no attachment. Without a parent, the root's layout_ attributes
     * are not turned into LayoutParams until the view is added somewhere.
     */
    public static ButtonGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ButtonGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams. Attachment
        // stays false here and is done by hand below, so bind sees the inflated root rather than
        // the parent.
        View view = inflater.inflate(2131558462, parent, false);
        // If this flag is true and the parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
