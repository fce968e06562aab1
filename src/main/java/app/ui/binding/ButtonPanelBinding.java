/*
 * Binds a ConstraintLayout-rooted panel. It checks that six child views exist but keeps references
 * only to the back button and one label. inflate produces the root and passes it to bind, which
 * walks the required ids in order and throws with the name of the first missing one.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout with a back button and a label. getRoot() returns the root layout.
 */
public final class ButtonPanelBinding implements ViewBinding {
    public final ConstraintLayout contentLayout;
    public final ImageButton backButton;
    public final TextView labelText;
    public final ConstraintLayout rootLayout;

    public ButtonPanelBinding(ConstraintLayout rootLayout, ImageButton backButton, TextView labelText, 
            ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.labelText = labelText;
        this.contentLayout = contentLayout;
    }

    /**
     * Checks the back button, two labels, an image, a button and a second image, in that order.
     * The third lookup is kept as labelText; the second, fourth, fifth and sixth are checked and
     * then dropped.
     */
    public static ButtonPanelBinding bind(View view) {
        int i = 2131361844;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, 2131361844);
        if (backButton != null) {
            TextView buttonsLabel = (TextView) ViewBindings.findChildViewById(view, 2131362626);
            if (buttonsLabel != null) {
                TextView labelText = (TextView) ViewBindings.findChildViewById(view, 2131362688);
                if (labelText != null) {
                    // The root view itself doubles as contentLayout, so the constructor below
                    // receives it as both rootLayout and contentLayout. The cast throws
                    // ClassCastException if the root is another layout type.
                    ConstraintLayout contentLayout = (ConstraintLayout) view;
                    ImageView startViewerImage = (ImageView) ViewBindings.findChildViewById(view, 2131362693);
                    if (startViewerImage != null) {
                        Button startViewerButton = (Button) ViewBindings.findChildViewById(view, 2131362694);
                        if (startViewerButton != null) {
                            // Set before the last lookup rather than in an else branch. A null
                            // result therefore falls out of the nested ifs with i already naming
                            // this id.
                            i = 2131362695;
                            ImageView startClockImage = (ImageView) ViewBindings.findChildViewById(view, 2131362695);
                            if (startClockImage != null) {
                                return new ButtonPanelBinding(contentLayout, backButton, labelText, contentLayout);
                            }
                        } else {
                            i = 2131362694;
                        }
                    } else {
                        i = 2131362693;
                    }
                } else {
                    i = 2131362688;
                }
            } else {
                i = 2131362626;
            }
        }
        
        // For example, if the label looked up as labelText is absent, i holds its id and the
        // message reports that resource's name.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static ButtonPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so bind receives the panel root rather than the parent.
        // Attaching then happens by hand and needs a non-null parent.
        View view = inflater.inflate(2131558515, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
