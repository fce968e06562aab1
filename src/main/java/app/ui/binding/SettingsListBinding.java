/*
 * Binds a CoordinatorLayout-rooted list screen with a toolbar, search input, list, switch and
 * footer. inflate builds the tree from a layout resource and calls bind. bind checks twelve ids in
 * order, throwing at the first one missing. Two of the found subtrees are wrapped in nested
 * bindings: one by ToolbarBinding.bind and one by ButtonPanelBinding.bind. One container is
 * required but not kept, and everything else goes to the constructor.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class SettingsListBinding implements ViewBinding {
    public final CoordinatorLayout rootView;

    /**
     * The nested binding built by ToolbarBinding.bind from the first view bind looks up.
     */
    public final ToolbarBinding toolbar;

    /**
     * Set from the button that bind finds as serviceAdd.
     */
    public final Button addButton;

    /**
     * Set from the button that bind finds as serviceClearAll.
     */
    public final Button clearButton;

    public final RecyclerView recyclerView;

    public final EditText searchInput;

    /**
     * Set from the frame that bind finds as settingsTop.
     */
    public final FrameLayout topContainer;

    /**
     * Set from the frame that bind finds as settingsBottom.
     */
    public final FrameLayout bottomContainer;

    /**
     * Set from the switch that bind finds as rememberSwitch.
     */
    public final SwitchCompat enableSwitch;

    /**
     * Set from the text that bind finds as serviceSearchEmpty.
     */
    public final TextView emptyText;

    /**
     * The nested binding that ButtonPanelBinding.bind builds from the view found as
     * settingsFooter.
     */
    public final ButtonPanelBinding footer;

    public final ProgressBarView progressBar;

    /**
     * Stores the references as given. Through bind, none of them is null.
     */
    public SettingsListBinding(CoordinatorLayout rootView, ToolbarBinding toolbar,
            Button addButton, Button clearButton, RecyclerView recyclerView,
            EditText searchInput, FrameLayout topContainer, FrameLayout bottomContainer,
            SwitchCompat enableSwitch, TextView emptyText, ButtonPanelBinding footer,
            ProgressBarView progressBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.addButton = addButton;
        this.clearButton = clearButton;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.enableSwitch = enableSwitch;
        this.emptyText = emptyText;
        this.footer = footer;
        this.progressBar = progressBar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static SettingsListBinding inflate(LayoutInflater inflater) {
        // The root is neither attached nor given layout parameters from a container.
        return inflate(inflater, null, false);
    }

    public static SettingsListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is added to parent only after inflation, and only if attachToParent is true;
        // parent must then be non-null.
        View root = inflater.inflate(2131558506, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsListBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131361905;
            // Fetched as a plain View and handed to ToolbarBinding.bind straight away. Whatever
            // that call raises therefore surfaces before any later id is checked.
            View settingsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (settingsToolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_settingsToolbar = ToolbarBinding.bind(settingsToolbar);

            id = 2131361919;
            Button serviceAdd = (Button) ViewBindings.findChildViewById(rootView, id);
            if (serviceAdd == null) {
                break missingId;
            }

            id = 2131361943;
            Button serviceClearAll = (Button) ViewBindings.findChildViewById(rootView, id);
            if (serviceClearAll == null) {
                break missingId;
            }

            id = 2131362054;
            // This container must exist for bind to succeed, but it is not stored.
            ConstraintLayout serviceListContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (serviceListContainer == null) {
                break missingId;
            }

            id = 2131362083;
            RecyclerView serviceListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (serviceListView == null) {
                break missingId;
            }

            id = 2131362134;
            EditText serviceSearchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (serviceSearchInput == null) {
                break missingId;
            }

            id = 2131362514;
            FrameLayout settingsTop = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (settingsTop == null) {
                break missingId;
            }

            id = 2131362527;
            FrameLayout settingsBottom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (settingsBottom == null) {
                break missingId;
            }

            id = 2131362586;
            SwitchCompat rememberSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (rememberSwitch == null) {
                break missingId;
            }

            id = 2131362635;
            TextView serviceSearchEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (serviceSearchEmpty == null) {
                break missingId;
            }

            id = 2131362692;
            View settingsFooter = ViewBindings.findChildViewById(rootView, id);
            if (settingsFooter == null) {
                break missingId;
            }
            // Like the toolbar, the footer subtree is wrapped as soon as it is found, before
            // progressBar is checked.
            ButtonPanelBinding binding_settingsFooter = ButtonPanelBinding.bind(settingsFooter);

            id = 2131362830;
            ProgressBarView progressBar = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout or this cast throws ClassCastException.
            return new SettingsListBinding((CoordinatorLayout) rootView, binding_settingsToolbar,
                    serviceAdd, serviceClearAll, serviceListView, serviceSearchInput, settingsTop,
                    settingsBottom, rememberSwitch, serviceSearchEmpty, binding_settingsFooter,
                    progressBar);
        }
        // id is the failing lookup's value. If the toolbar and both buttons exist but the list
        // container does not, id is 2131362054, and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
