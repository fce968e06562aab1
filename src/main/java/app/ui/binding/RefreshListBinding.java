/*
 * Binds a ConstraintLayout screen made of a SwipeRefreshLayout, a RecyclerView and a nested
 * empty-state layout. bind() finds the three children in order and builds an ImageTextBinding3
 * from the last one. The returned object therefore carries both direct views and a nested binding.
 * A missing child stops the chain, and the message names the ID held in i at that moment.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class RefreshListBinding implements ViewBinding {
    /**
     * A nested binding created from a child view during bind(), not a direct view reference.
     */
    public final ImageTextBinding3 emptyState;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final ConstraintLayout rootView;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public RefreshListBinding(ConstraintLayout rootView, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, ImageTextBinding3 emptyState) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
    }

    public static RefreshListBinding bind(View rootView) {
        int i = 2131362304;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, 2131362304);
        if (swipeRefreshLayout != null) {
            i = 2131362538;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362538);
            if (recyclerView != null) {
                i = 2131362826;
                // This view is handed to ImageTextBinding3.bind, so the nested layout is bound
                // against this child rather than the outer root.
                View emptyState = ViewBindings.findChildViewById(rootView, 2131362826);
                if (emptyState != null) {
                    // Java evaluates arguments left to right, so the root cast runs before
                    // ImageTextBinding3.bind(). The nested bind is reached only after all three
                    // IDs have resolved.
                    return new RefreshListBinding((ConstraintLayout) rootView, swipeRefreshLayout, recyclerView, ImageTextBinding3.bind(emptyState));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static RefreshListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Passing parent with attachToRoot false supplies layout params without attaching, so the
        // result is this layout's root. addView attaches it afterwards when requested.
        View root = inflater.inflate(2131558479, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
