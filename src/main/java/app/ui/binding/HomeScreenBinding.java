/*
 * Holds typed references to the views of the home_screen layout so callers need not look them up
 * by id. Both inflate overloads create the view tree and pass it to bind. bind looks up each
 * required child in a fixed order, and either builds the holder or throws an exception naming the
 * first id it could not find. The footer is itself a LoadingBinding bound to the nested
 * loadingPanel view, so that class resolves the views inside it. All fields are final and set once
 * by the constructor, and getRoot returns the FrameLayout at the top of the tree.
 */
package app.ui.binding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class HomeScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final LoadingBinding footer;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final ConstraintLayout contentPanel;

  @NonNull
  public final ConstraintLayout topPanel;

  /**
   * Stores the given views without checking them. bind is the path that ensures each one was
   * found, so a direct caller must supply non-null views itself.
   */
  public HomeScreenBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout bottomPanel,
      @NonNull ConstraintLayout contentPanel, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull ConstraintLayout topPanel,
      @NonNull LoadingBinding footer) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.contentPanel = contentPanel;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.topPanel = topPanel;
    this.footer = footer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater still uses parent to build the
    // root's layout params but returns the layout's own root rather than parent; attaching happens
    // on the next lines.
    View root = inflater.inflate(R.layout.home_screen, parent, false);
    if (attachToParent) {
      // parent is used with no null check, so a caller passing attachToParent true must also pass
      // a non-null parent.
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // Each step sets id before its lookup and breaks out of this block on null, which skips the
    // return; the code after the block then reports whichever id was set last. If both
    // contentPanel and loadingPanel were missing, only contentPanel would be reported, because it
    // is checked first.
    missingId: {
      id = R.id.bottomPanel;
      ConstraintLayout bottomPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.bottomPanel);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      ConstraintLayout contentPanel =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.contentPanel);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.firstButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, R.id.firstButton);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, R.id.secondButton);
      if (secondButton == null) {
        break missingId;
      }

      // Every lookup from here to txtTotalPaper is required in the same way as the ones above;
      // removing any of these views from the layout makes bind throw.
      id = R.id.leftButton;
      LinearLayout leftButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.leftButton);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      LinearLayout rightButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rightButton);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.thirdPanel;
      ConstraintLayout thirdPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.thirdPanel);
      if (thirdPanel == null) {
        break missingId;
      }

      id = R.id.thirdLeftButton;
      LinearLayout thirdLeftButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.thirdLeftButton);
      if (thirdLeftButton == null) {
        break missingId;
      }

      // icon1 to icon4 come from imageView8, imageView9, imageView11 and imageView12 in that
      // order.
      id = R.id.imageView8;
      ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView8);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView9);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView icon3 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView11);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView icon4 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView12);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      // Fetched as a plain View with no cast, because it is handed to LoadingBinding.bind, and
      // that class decides what must exist inside it.
      View loadingPanel = ViewBindings.findChildViewById(rootView, R.id.loadingPanel);
      if (loadingPanel == null) {
        break missingId;
      }
      LoadingBinding footer = LoadingBinding.bind(loadingPanel);

      id = R.id.textView89;
      TextView firstButtonTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView89);
      if (firstButtonTextView == null) {
        break missingId;
      }

      id = R.id.textView91;
      TextView secondButtonTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView91);
      if (secondButtonTextView == null) {
        break missingId;
      }

      id = R.id.textView95;
      TextView thirdLeftButtonTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView95);
      if (thirdLeftButtonTextView == null) {
        break missingId;
      }

      id = R.id.textView98;
      TextView thirdRightButtonTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView98);
      if (thirdRightButtonTextView == null) {
        break missingId;
      }

      id = R.id.textView99;
      TextView thirdPanelTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView99);
      if (thirdPanelTextView == null) {
        break missingId;
      }

      id = R.id.txtTotalPaper;
      TextView txtTotalPaper = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtTotalPaper);
      if (txtTotalPaper == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout. A different root type fails
      // here with a ClassCastException rather than the missing-view exception.
      return new HomeScreenBinding((FrameLayout) rootView, bottomPanel, contentPanel, firstButton,
          secondButton, thirdPanel, footer);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing
    // bottomPanel is reported by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
