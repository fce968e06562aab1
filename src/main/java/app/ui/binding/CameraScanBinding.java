/*
 * Binds a layout holding a CameraX PreviewView, a toolbar, buttons and text to typed view
 * references. inflate() builds the view tree from a fixed layout resource and passes its root to
 * bind(). bind() looks up a fixed list of child IDs in a set order and casts each view it finds.
 * The first ID that matches no view stops the walk and becomes an exception naming that resource.
 * The instance holds only final references, so the tree must contain every required child before
 * bind() is called.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

/**
 * Fields are final and set only by the constructor; getRoot() hands back the root.
 */
public final class CameraScanBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind() casts the passed view to ConstraintLayout only at its last
   * step, so a root of another type fails with ClassCastException only after every child lookup
   * has succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button3;

  /**
   * A ConstraintLayout Group, a helper that refers to other views by ID rather than containing
   * them.
   */
  @NonNull
  public final Group buttons;

  @NonNull
  public final Group buttons2;

  @NonNull
  public final ProgressBarView camera;

  /**
   * CameraX view that shows a camera preview stream; here it is only found and cast.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txt;

  public CameraScanBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull Button button3, @NonNull Group buttons, @NonNull Group buttons2,
      @NonNull ProgressBarView camera, @NonNull PreviewView cameraPreview,
      @NonNull Toolbar toolbar, @NonNull TextView txt) {
    this.rootView = rootView;
    this.button = button;
    this.button3 = button3;
    this.buttons = buttons;
    this.buttons2 = buttons2;
    this.camera = camera;
    this.cameraPreview = cameraPreview;
    this.toolbar = toolbar;
    this.txt = txt;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attach always false, so LayoutInflater can take layout params from parent
    // while attaching stays under this method's control.
    View root = inflater.inflate(2131558493, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() runs after any attach, so if a required child is missing, the root is already in
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static CameraScanBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // id is declared outside the labeled block so it still holds the last ID tried when a break
    // lands after the block. For example, if button is found but button3 is not, id holds the
    // value set just before the button3 lookup, and the message names that resource.
    missingId: {
      id = 2131361933;
      // Each cast is unchecked at compile time. A view of another class under this ID throws
      // ClassCastException instead of reaching the missing-view error.
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131361944;
      Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = 2131361971;
      Group buttons = (Group) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = 2131362185;
      Group buttons2 = (Group) ViewBindings.findChildViewById(rootView, id);
      if (buttons2 == null) {
        break missingId;
      }

      id = 2131362225;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362480;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131362497;
      // ProgressBarView is an app view class; bind() checks only that it is present and of the
      // right type.
      ProgressBarView camera = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = 2131362549;
      PreviewView cameraPreview = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = 2131362629;
      SurfaceView circle = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = 2131362696;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362779;
      TextView txt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The root cast happens only here, after every lookup has succeeded.
      return new CameraScanBinding((ConstraintLayout) rootView, button, button3, buttons, buttons2,
          camera, cameraPreview, toolbar, txt);
    }
    // getResourceName turns the numeric ID into its resource name for the message. It throws
    // Resources.NotFoundException if the resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
