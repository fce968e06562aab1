/*
 * Inflates or wraps a camera-preview layout and exposes some of its child views as final fields.
 * inflate builds the view tree from a layout resource and hands the root to bind. bind looks up
 * each required child by id in a fixed order and throws at the first one that is absent; otherwise
 * it passes the found views to the constructor. Several children must be present for bind to
 * succeed but are not kept in any field. A binding holds no state beyond these view references and
 * never changes after construction.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

public final class CameraPreviewBinding implements ViewBinding {
    /**
     * The root view bind was given, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    public final TextView captureTitle;

    public final Button captureAccept;

    public final Button captureRepeat;

    public final Group contentGroup;

    public final Group emptyGroup;

    public final Button getImageButton;

    public final PreviewView previewView;

    /**
     * Filled from the group that bind finds as takeImagePreview.
     */
    public final Group cameraGroup;

    /**
     * Stores the references as given and checks none of them. bind calls it only after every
     * required view has been found, so instances built through bind hold no nulls.
     */
    public CameraPreviewBinding(ConstraintLayout rootView, TextView captureTitle,
            Button captureAccept, Button captureRepeat, Group contentGroup, Group emptyGroup,
            Button getImageButton, PreviewView previewView, Group cameraGroup) {
        this.rootView = rootView;
        this.captureTitle = captureTitle;
        this.captureAccept = captureAccept;
        this.captureRepeat = captureRepeat;
        this.contentGroup = contentGroup;
        this.emptyGroup = emptyGroup;
        this.getImageButton = getImageButton;
        this.previewView = previewView;
        this.cameraGroup = cameraGroup;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static CameraPreviewBinding inflate(LayoutInflater inflater) {
        // With a null parent the root is never attached and gets no layout parameters generated by
        // a container.
        return inflate(inflater, null, false);
    }

    public static CameraPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, and the root is added afterwards, so the
        // method returns the inflated layout rather than the parent. When attachToParent is true,
        // parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(2131558504, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CameraPreviewBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131361879;
            // Each lookup is cast to the expected widget type. A view with this id but another
            // class fails with ClassCastException, not with the missing-view error below.
            TextView captureTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captureTitle == null) {
                break missingId;
            }

            id = 2131361924;
            Button captureAccept = (Button) ViewBindings.findChildViewById(rootView, id);
            if (captureAccept == null) {
                break missingId;
            }

            id = 2131361944;
            Button captureRepeat = (Button) ViewBindings.findChildViewById(rootView, id);
            if (captureRepeat == null) {
                break missingId;
            }

            id = 2131361971;
            Group contentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = 2131362185;
            Group emptyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (emptyGroup == null) {
                break missingId;
            }

            id = 2131362231;
            // This icon, and hintText, previewViewCover, takeImage, takeImageHint and progressBar
            // further down, are only checked for presence. A missing one stops binding, but none
            // of them is stored.
            ImageView emptyScreenIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (emptyScreenIcon == null) {
                break missingId;
            }

            id = 2131362239;
            Button getImageButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (getImageButton == null) {
                break missingId;
            }

            id = 2131362480;
            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = 2131362549;
            PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = 2131362628;
            SurfaceView previewViewCover = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
            if (previewViewCover == null) {
                break missingId;
            }

            id = 2131362668;
            TextView takeImage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (takeImage == null) {
                break missingId;
            }

            id = 2131362676;
            TextView takeImageHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (takeImageHint == null) {
                break missingId;
            }

            id = 2131362825;
            Group takeImagePreview = (Group) ViewBindings.findChildViewById(rootView, id);
            if (takeImagePreview == null) {
                break missingId;
            }

            id = 2131362830;
            ProgressBarView progressBar = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a ConstraintLayout throws
            // ClassCastException even after every child was found.
            return new CameraPreviewBinding((ConstraintLayout) rootView, captureTitle, captureAccept,
                    captureRepeat, contentGroup, emptyGroup, getImageButton, previewView,
                    takeImagePreview);
        }
        // id still holds the value of the lookup that failed. For example, if captureTitle and
        // captureAccept are found but captureRepeat is not, id is 2131361944, and that resource's
        // name goes into the message. getResourceName itself throws if the id has no resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
