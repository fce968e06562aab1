/*
 * Binds a layout rooted in a LinearLayout that needs a button and two text views, and keeps only
 * the button. inflate builds the view tree and hands it to bind. bind checks each required child
 * in turn and throws a NullPointerException that names the first one missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ButtonTwoTextBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final Button button;

    public ButtonTwoTextBinding(LinearLayout rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * The button id and the first text id are the same as those ButtonTextBinding looks up, but
     * the second text id differs. A view tree must have both text views to bind here, even though
     * neither is stored.
     */
    public static ButtonTwoTextBinding bind(View rootView) {
        int id;
        id = 2131361997;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = 2131362654;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = 2131362655;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    // This line is reached only after all three lookups return a non-null view.
                    // Until then, id tracks the current lookup for the error message.
                    return new ButtonTwoTextBinding((LinearLayout) rootView, button);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ButtonTwoTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View view = inflater.inflate(2131558454, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    public static ButtonTwoTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
