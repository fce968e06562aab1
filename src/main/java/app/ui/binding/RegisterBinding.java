/*
 * Binds a registration layout. inflate builds the view tree from a layout resource and hands it to
 * bind. bind checks nineteen ids in a fixed order and throws naming the first absent view. On
 * success, twelve of the found views, plus a nested ButtonPanelBinding made from one subtree, go
 * to the constructor. The other lookups, such as the tooltip, the guidelines and some texts, only
 * enforce that those views exist.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class RegisterBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final Button registerButtonBack;

    public final Button registerButtonNext;

    public final Button registerButtonSkip;

    public final TextView signUpTitle;

    public final TextView byPhoneSubtitle;

    public final EditText loginFormServiceInput;

    public final EditText loginFormUsernameInput;

    /**
     * Set from the group that bind finds as registerGroup.
     */
    public final Group formGroup;

    /**
     * Set from the group that bind finds as registerFooterGroup.
     */
    public final Group footerGroup;

    /**
     * A nested binding built by ButtonPanelBinding.bind from the view found as signInLayout.
     */
    public final ButtonPanelBinding header;

    public final TextView registerMessageClick;

    public final ProgressBarView progressBar;

    /**
     * Takes the references as given. bind supplies them in a different order from its lookups, so
     * argument positions, not lookup order, decide which field gets which view.
     */
    public RegisterBinding(ConstraintLayout rootView, Button registerButtonBack,
            Button registerButtonNext, Button registerButtonSkip,
            TextView signUpTitle, TextView byPhoneSubtitle,
            EditText loginFormServiceInput, EditText loginFormUsernameInput,
            Group formGroup, Group footerGroup, ButtonPanelBinding header,
            TextView registerMessageClick, ProgressBarView progressBar) {
        this.rootView = rootView;
        this.registerButtonBack = registerButtonBack;
        this.registerButtonNext = registerButtonNext;
        this.registerButtonSkip = registerButtonSkip;
        this.signUpTitle = signUpTitle;
        this.byPhoneSubtitle = byPhoneSubtitle;
        this.loginFormServiceInput = loginFormServiceInput;
        this.loginFormUsernameInput = loginFormUsernameInput;
        this.formGroup = formGroup;
        this.footerGroup = footerGroup;
        this.header = header;
        this.registerMessageClick = registerMessageClick;
        this.progressBar = progressBar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static RegisterBinding inflate(LayoutInflater inflater) {
        // Called without a parent, so nothing is attached and no container layout parameters are
        // applied.
        return inflate(inflater, null, false);
    }

    public static RegisterBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; the optional addView afterwards needs a non-null parent.
        View root = inflater.inflate(2131558505, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RegisterBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131361936;
            Button registerButtonBack = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerButtonBack == null) {
                break missingId;
            }

            id = 2131361947;
            Button registerButtonNext = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerButtonNext == null) {
                break missingId;
            }

            id = 2131361950;
            Button registerButtonSkip = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerButtonSkip == null) {
                break missingId;
            }

            id = 2131362048;
            TextView signUpTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (signUpTitle == null) {
                break missingId;
            }

            id = 2131362074;
            // These two lookups use plain View without a cast, so only presence is required, not a
            // type. Neither view is kept.
            View signUpTooltip = ViewBindings.findChildViewById(rootView, id);
            if (signUpTooltip == null) {
                break missingId;
            }

            id = 2131362077;
            View signUpTooltipArrow = ViewBindings.findChildViewById(rootView, id);
            if (signUpTooltipArrow == null) {
                break missingId;
            }

            id = 2131362120;
            TextView byPhoneSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (byPhoneSubtitle == null) {
                break missingId;
            }

            id = 2131362137;
            EditText loginFormServiceInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (loginFormServiceInput == null) {
                break missingId;
            }

            id = 2131362138;
            EditText loginFormUsernameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (loginFormUsernameInput == null) {
                break missingId;
            }

            id = 2131362187;
            Group registerGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (registerGroup == null) {
                break missingId;
            }

            id = 2131362190;
            // Both guidelines must exist, but neither is stored.
            Guideline panleLeft = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (panleLeft == null) {
                break missingId;
            }

            id = 2131362191;
            Guideline panleRight = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (panleRight == null) {
                break missingId;
            }

            id = 2131362592;
            Group registerFooterGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (registerFooterGroup == null) {
                break missingId;
            }

            id = 2131362692;
            View signInLayout = ViewBindings.findChildViewById(rootView, id);
            if (signInLayout == null) {
                break missingId;
            }
            // The nested binding is built as soon as its root is found, before the remaining
            // lookups. Anything ButtonPanelBinding.bind raises therefore surfaces ahead of a
            // missing view further down.
            ButtonPanelBinding binding_signInLayout = ButtonPanelBinding.bind(signInLayout);

            id = 2131362757;
            // szenarisHeading, szenarisText and registerMessageCopy are required only; no field
            // holds them.
            TextView szenarisHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (szenarisHeading == null) {
                break missingId;
            }

            id = 2131362759;
            TextView szenarisText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (szenarisText == null) {
                break missingId;
            }

            id = 2131362797;
            TextView registerMessageClick = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (registerMessageClick == null) {
                break missingId;
            }

            id = 2131362798;
            TextView registerMessageCopy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (registerMessageCopy == null) {
                break missingId;
            }

            id = 2131362830;
            ProgressBarView progressBar = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // registerGroup becomes formGroup, registerFooterGroup becomes footerGroup, and the
            // nested signInLayout binding becomes header. The root must be a ConstraintLayout or
            // the cast throws.
            return new RegisterBinding((ConstraintLayout) rootView, registerButtonBack,
                    registerButtonNext, registerButtonSkip, signUpTitle, byPhoneSubtitle,
                    loginFormServiceInput, loginFormUsernameInput, registerGroup,
                    registerFooterGroup, binding_signInLayout, registerMessageClick, progressBar);
        }
        // id is whatever the failing lookup set. For example, if everything up to byPhoneSubtitle
        // exists but the service input does not, id is 2131362137, and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
