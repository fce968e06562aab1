/*
 * Binds a RelativeLayout-rooted result layout with an image, a text, two buttons and a progress
 * bar. inflate creates the tree from a layout resource and passes it to bind. bind finds five
 * children in order, throws naming the first one missing, and otherwise keeps all five in fields.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class ResultBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final ImageView resultImage;

    /**
     * Set from the button that bind finds as resultAll.
     */
    public final Button getResultButton;

    public final TextView resultText;

    /**
     * Set from the button that bind finds as resultWantToSee.
     */
    public final Button showLogButton;

    public final ProgressBarView progressBar;

    /**
     * Stores the references unchecked; bind only calls it after all five were found.
     */
    public ResultBinding(RelativeLayout rootView, ImageView resultImage, Button getResultButton,
            TextView resultText, Button showLogButton, ProgressBarView progressBar) {
        this.rootView = rootView;
        this.resultImage = resultImage;
        this.getResultButton = getResultButton;
        this.resultText = resultText;
        this.showLogButton = showLogButton;
        this.progressBar = progressBar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ResultBinding inflate(LayoutInflater inflater) {
        // No parent, so the root is neither attached nor given container layout parameters.
        return inflate(inflater, null, false);
    }

    public static ResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; addView afterwards requires parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(2131558508, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ResultBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131362086;
            // A view with this id that is not an ImageView throws ClassCastException here, not the
            // missing-view error.
            ImageView resultImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (resultImage == null) {
                break missingId;
            }

            id = 2131362492;
            Button resultAll = (Button) ViewBindings.findChildViewById(rootView, id);
            if (resultAll == null) {
                break missingId;
            }

            id = 2131362570;
            TextView resultText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resultText == null) {
                break missingId;
            }

            id = 2131362585;
            Button resultWantToSee = (Button) ViewBindings.findChildViewById(rootView, id);
            if (resultWantToSee == null) {
                break missingId;
            }

            id = 2131362830;
            ProgressBarView progressBar = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws. resultAll and resultWantToSee
            // fill the second and fifth constructor arguments.
            return new ResultBinding((RelativeLayout) rootView, resultImage, resultAll, resultText,
                    resultWantToSee, progressBar);
        }
        // For example, if the image and resultAll exist but resultText does not, id is 2131362570
        // when the block is left, and its resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
