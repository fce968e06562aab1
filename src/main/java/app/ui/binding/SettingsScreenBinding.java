package app.ui.binding;

import app.certificate2.ViewFinder;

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

import v1.a_2;

/**
 * Binds a screen rooted in a CoordinatorLayout with two nested bindings, toolbarBinding and
 * rowBinding. bind constructs it only after all eleven lookups succeed.
 */
public final class SettingsScreenBinding implements a_2 {
    public final RelativeLayout container;
    public final SwitchCompat firstSwitch;
    public final TextView labelText;
    public final ProgressBarView progressBar;
    public final RecyclerView recyclerView;
    public final CoordinatorLayout rootView;
    public final SwitchCompat secondSwitch;
    public final DetailScreenBinding toolbarBinding;
    public final ButtonPanelBinding rowBinding;

    @Override
    public View a() {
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
        // i always holds the id currently being looked up, so the exception names the first
        // missing view. The order of the lookups decides which id is reported.
        int i = 2131362083;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(2131362083, rootView);
        if (recyclerView != null) {
            i = 2131362085;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(2131362085, rootView);
            if (constraintLayout != null) {
                i = 2131362301;
                // This child is bound through DetailScreenBinding before the later lookups. If a
                // later view is missing, this nested binding is discarded and the exception names
                // that later id.
                View toolbarBinding = ViewFinder.findChildViewById(2131362301, rootView);
                if (toolbarBinding != null) {
                    DetailScreenBinding bind = DetailScreenBinding.bind(toolbarBinding);
                    i = 2131362527;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findChildViewById(2131362527, rootView);
                    if (relativeLayout != null) {
                        i = 2131362586;
                        SwitchCompat switchCompat = (SwitchCompat) ViewFinder.findChildViewById(2131362586, rootView);
                        if (switchCompat != null) {
                            i = 2131362587;
                            SwitchCompat switchCompat2 = (SwitchCompat) ViewFinder.findChildViewById(2131362587, rootView);
                            if (switchCompat2 != null) {
                                i = 2131362635;
                                TextView textView = (TextView) ViewFinder.findChildViewById(2131362635, rootView);
                                if (textView != null) {
                                    i = 2131362692;
                                    // This row is bound through ButtonPanelBinding against this
                                    // child view, not the outer root.
                                    View row = ViewFinder.findChildViewById(2131362692, rootView);
                                    if (row != null) {
                                        ButtonPanelBinding bind2 = ButtonPanelBinding.bind(row);
                                        i = 2131362818;
                                        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(2131362818, rootView);
                                        if (linearLayout != null) {
                                            i = 2131362819;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(2131362819, rootView);
                                            if (linearLayout2 != null) {
                                                i = 2131362830;
                                                ProgressBarView progressBarView = (ProgressBarView) ViewFinder.findChildViewById(2131362830, rootView);
                                                if (progressBarView != null) {
                                                    // The root must be a CoordinatorLayout. The cast
                                                    // happens only after all eleven lookups succeeded.
                                                    // The argument order must match the constructor,
                                                    // with both nested bindings in their slots.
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
        // The inflated root is added by hand so bind receives it rather than the parent. parent
        // must be non-null when attachToRoot is true.
        View root = inflater.inflate(2131558482, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
