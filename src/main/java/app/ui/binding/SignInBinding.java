/*
 * Binds a sign-in layout with a submit button, service and username inputs, a form group, a nested
 * button panel and a progress bar. inflate builds the tree from a layout resource and delegates to
 * bind. bind checks thirteen ids in order and throws naming the first view missing. Several
 * looked-up views only have to be present; the rest, plus a ButtonPanelBinding made from one
 * subtree, go to the constructor.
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

public final class SignInBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Set from the button that bind finds as loginForm.
     */
    public final Button submitButton;

    /**
     * Set from the text that bind finds as loginFormServiceCaption.
     */
    public final TextView emailText;

    /**
     * Set from the input that bind finds as loginFormServiceInput.
     */
    public final EditText emailInput;

    /**
     * Set from the input that bind finds as loginFormUsernameInput, not from a view looked up as a
     * password field.
     */
    public final EditText passwordInput;

    /**
     * Set from the group that bind finds as signInGroup.
     */
    public final Group formGroup;

    /**
     * The nested binding that ButtonPanelBinding.bind builds from the view found as signInLayout.
     */
    public final ButtonPanelBinding header;

    public final ProgressBarView progressBar;

    /**
     * Stores the references without checks; bind passes only views it found.
     */
    public SignInBinding(ConstraintLayout rootView, Button submitButton, TextView emailText,
            EditText emailInput, EditText passwordInput, Group formGroup,
            ButtonPanelBinding header, ProgressBarView progressBar) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.emailText = emailText;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.formGroup = formGroup;
        this.header = header;
        this.progressBar = progressBar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static SignInBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached and no container layout parameters are applied.
        return inflate(inflater, null, false);
    }

    public static SignInBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; the later addView needs a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(2131558503, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SignInBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131361917;
            Button loginForm = (Button) ViewBindings.findChildViewById(rootView, id);
            if (loginForm == null) {
                break missingId;
            }

            id = 2131362074;
            // This lookup and the next use plain View with no cast, so only presence is checked.
            // Neither loginFormPasswordCaption nor loginFormPasswordInput is stored.
            View loginFormPasswordCaption = ViewBindings.findChildViewById(rootView, id);
            if (loginFormPasswordCaption == null) {
                break missingId;
            }

            id = 2131362075;
            View loginFormPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (loginFormPasswordInput == null) {
                break missingId;
            }

            id = 2131362121;
            TextView loginFormServiceCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loginFormServiceCaption == null) {
                break missingId;
            }

            id = 2131362131;
            EditText loginFormServiceInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (loginFormServiceInput == null) {
                break missingId;
            }

            id = 2131362138;
            EditText loginFormUsernameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (loginFormUsernameInput == null) {
                break missingId;
            }

            id = 2131362192;
            // The guidelines, szenarisHeading and statusText are required but kept in no field.
            Guideline panleLeft = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (panleLeft == null) {
                break missingId;
            }

            id = 2131362193;
            Guideline panleRight = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (panleRight == null) {
                break missingId;
            }

            id = 2131362501;
            Group signInGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (signInGroup == null) {
                break missingId;
            }

            id = 2131362692;
            View signInLayout = ViewBindings.findChildViewById(rootView, id);
            if (signInLayout == null) {
                break missingId;
            }
            // The nested binding is created before the remaining lookups, so anything it raises
            // comes before a missing-view error for a later id.
            ButtonPanelBinding binding_signInLayout = ButtonPanelBinding.bind(signInLayout);

            id = 2131362757;
            TextView szenarisHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (szenarisHeading == null) {
                break missingId;
            }

            id = 2131362787;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131362830;
            ProgressBarView progressBar = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The argument order maps loginForm to submitButton, the caption to emailText, and the
            // service and username inputs to emailInput and passwordInput. The root must be a
            // ConstraintLayout or the cast throws.
            return new SignInBinding((ConstraintLayout) rootView, loginForm, loginFormServiceCaption,
                    loginFormServiceInput, loginFormUsernameInput, signInGroup,
                    binding_signInLayout, progressBar);
        }
        // For example, if every view up to the service caption exists but the service input does
        // not, id is 2131362131, and that resource's name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
