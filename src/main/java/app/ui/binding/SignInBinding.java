package app.ui.binding;

import app.certificate2.ViewFinder;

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

import v1.ViewBinding;

/**
 * Holds typed references to the views of one inflated layout. Each field is set once in the
 * constructor and never reassigned.
 */
public final class SignInBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final Button submitButton;

    public final TextView emailText;

    public final EditText emailInput;

    public final EditText passwordInput;

    public final Group formGroup;

    public final IncludedPanelBinding header;

    public final ProgressBarView progressBar;

    /**
     * Stores the views as given, with no null checks. bind only calls this after every lookup has
     * returned a non-null view.
     */
    public SignInBinding(ConstraintLayout rootView, Button submitButton, TextView emailText,
            EditText emailInput, EditText passwordInput, Group formGroup,
            IncludedPanelBinding header, ProgressBarView progressBar) {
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
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToParent false, so parent only supplies layout
     * params; attaching is then done by hand. Passing true with a null parent throws a
     * NullPointerException from addView.
     */
    public static SignInBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558503, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup below is required, including views that no field keeps, such as both guidelines
     * and the heading. If one is missing from the layout, bind throws. A view of the wrong type
     * throws ClassCastException instead of the message below.
     */
    public static SignInBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131361917;
            Button loginForm = (Button) ViewFinder.findChildViewById(id, rootView);
            if (loginForm == null) {
                break missingId;
            }

            id = 2131362074;
            View loginFormPasswordCaption = ViewFinder.findChildViewById(id, rootView);
            if (loginFormPasswordCaption == null) {
                break missingId;
            }

            id = 2131362075;
            View loginFormPasswordInput = ViewFinder.findChildViewById(id, rootView);
            if (loginFormPasswordInput == null) {
                break missingId;
            }

            id = 2131362121;
            TextView loginFormServiceCaption = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (loginFormServiceCaption == null) {
                break missingId;
            }

            id = 2131362131;
            EditText loginFormServiceInput = (EditText) ViewFinder.findChildViewById(id, rootView);
            if (loginFormServiceInput == null) {
                break missingId;
            }

            id = 2131362138;
            EditText loginFormUsernameInput = (EditText) ViewFinder.findChildViewById(id, rootView);
            if (loginFormUsernameInput == null) {
                break missingId;
            }

            id = 2131362192;
            Guideline panleLeft = (Guideline) ViewFinder.findChildViewById(id, rootView);
            if (panleLeft == null) {
                break missingId;
            }

            id = 2131362193;
            Guideline panleRight = (Guideline) ViewFinder.findChildViewById(id, rootView);
            if (panleRight == null) {
                break missingId;
            }

            id = 2131362501;
            Group signInGroup = (Group) ViewFinder.findChildViewById(id, rootView);
            if (signInGroup == null) {
                break missingId;
            }

            id = 2131362692;
            View signInLayout = ViewFinder.findChildViewById(id, rootView);
            if (signInLayout == null) {
                break missingId;
            }
            // The included panel is bound only after its root view is known to be non-null.
            IncludedPanelBinding binding_signInLayout = IncludedPanelBinding.bind(signInLayout);

            id = 2131362757;
            TextView szenarisHeading = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (szenarisHeading == null) {
                break missingId;
            }

            id = 2131362787;
            TextView statusText = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (statusText == null) {
                break missingId;
            }

            id = 2131362830;
            ProgressBarView progressBar = (ProgressBarView) ViewFinder.findChildViewById(id, rootView);
            if (progressBar == null) {
                break missingId;
            }

            // emailText, emailInput and passwordInput receive the service caption, service input
            // and username input, in that order. rootView must be a ConstraintLayout or this cast
            // throws.
            return new SignInBinding((ConstraintLayout) rootView, loginForm, loginFormServiceCaption,
                    loginFormServiceInput, loginFormUsernameInput, signInGroup,
                    binding_signInLayout, progressBar);
        }
        // id still holds the value set just before the failed lookup, so the message names that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
