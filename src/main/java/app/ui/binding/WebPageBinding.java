/*
 * Binds the web_page layout: a back button, a LinearLayout container, a WebView and a header panel
 * wrapped in ButtonPanelBinding. inflate builds the tree and passes it to bind, which checks the
 * four ids in order and throws naming the first one missing.
 */
package app.ui.binding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the view with id backButton.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ButtonPanelBinding header;

  @NonNull
  public final WebView webView;

  /**
   * Assigns fields only; bind is the path that ensures each argument was found in the layout.
   */
  public WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull LinearLayout container, @NonNull ButtonPanelBinding header,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.header = header;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the layout's own root is returned while parent supplies its layout
    // params.
    View root = inflater.inflate(R.layout.web_page, parent, false);
    // When attachToParent is true, parent must be non-null, because it is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.backButton;
      Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.backButton);
      if (button == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.headerPanel;
      // Only the ButtonPanelBinding built from this raw view is stored, so its inner views are
      // reached through header.
      View header = ViewBindings.findChildViewById(rootView, R.id.headerPanel);
      if (header == null) {
        break missingId;
      }
      ButtonPanelBinding headerBinding = ButtonPanelBinding.bind(header);

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new WebPageBinding((ConstraintLayout) rootView, button, container, headerBinding,
          webView);
    }
    // The message names the id that failed, for example the webView id if the WebView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
