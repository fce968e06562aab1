/*
 * Binds a LinearLayout-rooted layout whose one required child is an EditText, exposed as editText.
 * inflate builds the view and calls bind, which throws a NullPointerException naming the id when
 * the EditText is absent.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class EditTextBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final EditText editText;

    public EditTextBinding(LinearLayout rootView, EditText editText2) {
        this.rootView = rootView;
        this.editText = editText2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static EditTextBinding bind(View rootView) {
        // With only one child to find, the id is passed directly instead of being tracked in a
        // variable.
        EditText editText = (EditText) ViewBindings.findChildViewById(rootView, 2131362129);
        if (editText != null) {
            return new EditTextBinding((LinearLayout) rootView, editText);
        }
        // The message uses the resource name of the same id that failed the lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131362129)));
    }

    public static EditTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View view = inflater.inflate(2131558456, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    public static EditTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
