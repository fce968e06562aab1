/*
 * Wraps an inflated toolbar include as a binding; bottomSheetLayout is the root itself, and the
 * certificates list is found by a plain lookup.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included settings toolbar. On the send-request screen the include is the bottom
 * sheet, and it holds the certificates list.
 */
public final class ToolbarBinding implements ViewBinding {
    public final View rootView;
    public final View bottomSheetLayout;
    public final RecyclerView certificatesList;

    public ToolbarBinding(View rootView, RecyclerView certificatesList) {
        this.rootView = rootView;
        this.bottomSheetLayout = rootView;
        this.certificatesList = certificatesList;
    }

    public static ToolbarBinding bind(View rootView) {
        // The findViewById result is not checked here, so a layout without certificatesList yields
        // a null field.
        return new ToolbarBinding(rootView, rootView.findViewById(me.sign.R.id.certificatesList));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
