/*
 * Binds a layout rooted in a LinearLayout that holds a button and two text views, and keeps the
 * button and the second text view. inflate builds the view and passes it to bind. bind resolves
 * each child by id in order and throws a NullPointerException that names the first child it cannot
 * find.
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

public final class ButtonTextBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final Button button;

    public final TextView textView;

    public ButtonTextBinding(LinearLayout rootView, Button button, TextView textView2) {
        this.rootView = rootView;
        this.button = button;
        // The field receives the view from the second text lookup in bind. The first text view
        // must exist for bind to succeed, but it is not kept.
        this.textView = textView2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ButtonTextBinding bind(View rootView) {
        int id;
        id = 2131361997;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = 2131362654;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = 2131362656;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    // The cast to LinearLayout happens only after every lookup has succeeded. A
                    // root of any other type throws ClassCastException here rather than the
                    // missing-view exception.
                    return new ButtonTextBinding((LinearLayout) rootView, button, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ButtonTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View view = inflater.inflate(2131558452, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Inflates with a null parent, so the root gets no parent layout parameters and the caller
     * must attach it.
     */
    public static ButtonTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
