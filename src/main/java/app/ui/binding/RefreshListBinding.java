package app.ui.binding;

import app.certificate2.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import v1.a_2;

/**
 * The list, the refresh layout and the nested empty-state binding all come from one layout. Only
 * bind, once every lookup succeeds, constructs it with non-null views.
 */
public final class RefreshListBinding implements a_2 {
    public final EmptyStateBinding emptyState;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final ConstraintLayout rootView;

    @Override
    public View a() {
        return this.rootView;
    }

    public RefreshListBinding(ConstraintLayout rootView, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, EmptyStateBinding emptyState) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
    }

    public static RefreshListBinding bind(View rootView) {
        // i tracks the id currently being looked up, so a failure reports the first id that was
        // missing.
        int i = 2131362304;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewFinder.findChildViewById(2131362304, rootView);
        if (swipeRefreshLayout != null) {
            i = 2131362538;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(2131362538, rootView);
            if (recyclerView != null) {
                i = 2131362826;
                // This view is handed to EmptyStateBinding.bind, so the nested layout is bound
                // against this child rather than the outer root.
                View emptyState = ViewFinder.findChildViewById(2131362826, rootView);
                if (emptyState != null) {
                    // The root must be a ConstraintLayout. Any other root type throws
                    // ClassCastException here, and only after all three lookups succeeded.
                    return new RefreshListBinding((ConstraintLayout) rootView, swipeRefreshLayout, recyclerView, EmptyStateBinding.bind(emptyState));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static RefreshListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // The root is added by hand so bind always receives the inflated layout itself.
        View root = inflater.inflate(2131558479, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
