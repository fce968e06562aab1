/*
 * Binds the views of the history_details layout: two included panels, a list, a progress frame and
 * a sliding panel under a coordinator root. inflate builds the layout and hands its root to bind.
 * bind looks up each required view in a fixed order and wraps the two includes in their own
 * bindings. The first view not found ends bind with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sign.R;
import me.sign.ui.views.SlidingPanelLayout;

/**
 * Binding of R.layout.history_details, the signing history of one document.
 */
public final class HistoryDetailsBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionBarBinding actionsLayout;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final SlidingPanelLayout slidingPanel;

  @NonNull
  public final ButtonPanelBinding toolbarLayout;

  /**
   * Private, so bind is the only way to build a binding.
   */
  private HistoryDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull ActionBarBinding actionsLayout,
      @NonNull RecyclerView historyList, @NonNull FrameLayout progressLayout,
      @NonNull SlidingPanelLayout slidingPanel, @NonNull ButtonPanelBinding toolbarLayout) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.historyList = historyList;
    this.progressLayout = progressLayout;
    this.slidingPanel = slidingPanel;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching is left to
    // addView below; attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.history_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id holding the id just tried, which skips the
    // return.
    missingId: {
      id = R.id.actionsLayout;
      View actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }
      // The include's own bind may throw in turn for a view missing inside it.
      ActionBarBinding binding_actionsLayout = ActionBarBinding.bind(actionsLayout);

      id = R.id.historyList;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.slidingPanel;
      SlidingPanelLayout slidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingPanel == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ButtonPanelBinding binding_toolbarLayout = ButtonPanelBinding.bind(toolbarLayout);

      // The root must be a CoordinatorLayout; any other root throws ClassCastException here.
      return new HistoryDetailsBinding((CoordinatorLayout) rootView, binding_actionsLayout, historyList,
          progressLayout, slidingPanel, binding_toolbarLayout);
    }
    // For example, a missing slidingPanel gives a message ending in id/slidingPanel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
