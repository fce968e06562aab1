/*
 * Binds a LinearLayout root with a single required EditText child, created either from an existing
 * view through bind or from the layout resource through inflate.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class EditTextBinding2 implements ViewBinding {
    public final EditText inputText;
    public final LinearLayout rootLayout;

    public EditTextBinding2(LinearLayout rootLayout, EditText inputText) {
        this.rootLayout = rootLayout;
        this.inputText = inputText;
    }

    /**
     * With only one required child there is no id tracking. A missing EditText throws at once with
     * its resource name; otherwise the found view becomes inputText.
     */
    public static EditTextBinding2 bind(View view) {
        EditText editText = (EditText) ViewBindings.findChildViewById(view, 2131362127);
        if (editText == null) {
            String resourceName = view.getResources().getResourceName(2131362127);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // ClassCastException results if the root is not a LinearLayout.
        return new EditTextBinding2((LinearLayout) view, editText);
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static EditTextBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching by hand after inflation keeps bind working on the new root. A null parent with
        // attachToParent true throws NullPointerException.
        View view = inflater.inflate(2131558522, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
