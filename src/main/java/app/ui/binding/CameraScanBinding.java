package app.ui.binding;

import app.certificate2.ViewFinder;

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

import v1.a_2;

/**
 * Fields are final and set only by the constructor; a() hands back the root.
 */
public final class CameraScanBinding implements a_2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button3;

  @NonNull
  public final Group buttons;

  @NonNull
  public final Group buttons2;

  @NonNull
  public final ProgressBarView camera;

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
  public final View a() {
    return rootView;
  }

  @NonNull
  public static CameraScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only lends layout params. attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(2131558493, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraScanBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    // Lookups run in this fixed order, and id keeps the last one tried. The error therefore names
    // the first missing view, so reordering the steps changes which ID a broken layout reports.
    missingId: {
      id = 2131361933;
      Button button = (Button) ViewFinder.findChildViewById(id, rootView);
      if (button == null) {
        break missingId;
      }

      id = 2131361944;
      Button button3 = (Button) ViewFinder.findChildViewById(id, rootView);
      if (button3 == null) {
        break missingId;
      }

      id = 2131361971;
      Group buttons = (Group) ViewFinder.findChildViewById(id, rootView);
      if (buttons == null) {
        break missingId;
      }

      id = 2131362185;
      Group buttons2 = (Group) ViewFinder.findChildViewById(id, rootView);
      if (buttons2 == null) {
        break missingId;
      }

      id = 2131362225;
      ImageView imageView = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362480;
      TextView textView = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (textView == null) {
        break missingId;
      }

      id = 2131362497;
      ProgressBarView camera = (ProgressBarView) ViewFinder.findChildViewById(id, rootView);
      if (camera == null) {
        break missingId;
      }

      id = 2131362549;
      PreviewView cameraPreview = (PreviewView) ViewFinder.findChildViewById(id, rootView);
      if (cameraPreview == null) {
        break missingId;
      }

      id = 2131362629;
      SurfaceView circle = (SurfaceView) ViewFinder.findChildViewById(id, rootView);
      if (circle == null) {
        break missingId;
      }

      id = 2131362696;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362779;
      TextView txt = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (txt == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have passed. Arguments must follow the constructor's parameter order.
      return new CameraScanBinding((ConstraintLayout) rootView, button, button3, buttons, buttons2,
          camera, cameraPreview, toolbar, txt);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
