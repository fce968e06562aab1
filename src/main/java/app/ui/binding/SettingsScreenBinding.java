/*
 * Collects the views of a CoordinatorLayout screen: a RecyclerView, a RelativeLayout container,
 * two switches, a label, a progress view and two nested bindings. bind() walks eleven child IDs in
 * order, storing each in i just before its lookup, so the NullPointerException at the end names
 * the first one missing. Two children are not kept as views but are handed to
 * DetailScreenBinding.bind() and ButtonPanelBinding.bind(), and the resulting nested bindings
 * become fields. inflate() builds the layout and runs it through the same checks.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class SettingsScreenBinding implements ViewBinding {
    public final RelativeLayout container;
    public final SwitchCompat firstSwitch;
    public final TextView labelText;
    public final ProgressBarView progressBar;
    public final RecyclerView recyclerView;
    public final CoordinatorLayout rootView;
    public final SwitchCompat secondSwitch;
    /**
     * Nested binding built by DetailScreenBinding.bind() from a child view during bind().
     */
    public final DetailScreenBinding toolbarBinding;
    /**
     * Nested binding built by ButtonPanelBinding.bind() from the child found after the label.
     */
    public final ButtonPanelBinding rowBinding;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public SettingsScreenBinding(CoordinatorLayout rootView, RecyclerView recyclerView, DetailScreenBinding toolbarBinding, RelativeLayout container, SwitchCompat firstSwitch, SwitchCompat secondSwitch, TextView labelText, ButtonPanelBinding rowBinding, ProgressBarView progressBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
        this.container = container;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.labelText = labelText;
        this.rowBinding = rowBinding;
        this.progressBar = progressBar;
    }

    public static SettingsScreenBinding bind(View rootView) {
        // If the list and the layout after it resolve but the third child does not, i was set to
        // that third ID just before its lookup. The message then carries that child's resource
        // name.
        int i = 2131362083;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362083);
        if (recyclerView != null) {
            i = 2131362085;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362085);
            if (constraintLayout != null) {
                i = 2131362301;
                View toolbarBinding = ViewBindings.findChildViewById(rootView, 2131362301);
                if (toolbarBinding != null) {
                    // The nested bind runs immediately, so the lookups after it happen only once
                    // it returns. The second nested binding below is created the same way, in the
                    // middle of the chain.
                    DetailScreenBinding bind = DetailScreenBinding.bind(toolbarBinding);
                    i = 2131362527;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131362527);
                    if (relativeLayout != null) {
                        i = 2131362586;
                        SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131362586);
                        if (switchCompat != null) {
                            i = 2131362587;
                            SwitchCompat switchCompat2 = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131362587);
                            if (switchCompat2 != null) {
                                i = 2131362635;
                                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, 2131362635);
                                if (textView != null) {
                                    i = 2131362692;
                                    View row = ViewBindings.findChildViewById(rootView, 2131362692);
                                    if (row != null) {
                                        ButtonPanelBinding bind2 = ButtonPanelBinding.bind(row);
                                        i = 2131362818;
                                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362818);
                                        if (linearLayout != null) {
                                            i = 2131362819;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362819);
                                            if (linearLayout2 != null) {
                                                i = 2131362830;
                                                ProgressBarView progressBarView = (ProgressBarView) ViewBindings.findChildViewById(rootView, 2131362830);
                                                if (progressBarView != null) {
                                                    // All nine constructor values exist at this point.
                                                    // The cast to CoordinatorLayout comes last and
                                                    // throws ClassCastException for any other root type.
                                                    return new SettingsScreenBinding((CoordinatorLayout) rootView, recyclerView, bind, relativeLayout, switchCompat, switchCompat2, textView, bind2, progressBarView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static SettingsScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Using false here keeps the inflater from returning parent, so bind() gets this layout's
        // root. addView attaches it afterwards when attachToRoot is true.
        View root = inflater.inflate(2131558482, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
