/*
 * Gives typed access to the views of the action_panel layout: two buttons, a card, a status icon
 * and a status text. Callers either inflate the layout, which passes the new view tree to bind, or
 * call bind on a tree that is already inflated. bind looks up each required child and builds the
 * holder, or throws an exception naming the first id it could not find. The layout root fills two
 * fields, rootView and actionPanel, which point to the same ConstraintLayout.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import me.sign.R;
import androidx.viewbinding.ViewBinding;

public final class ActionPanelBinding implements ViewBinding {
  /**
   * Returned by getRoot; when built by bind it is the same object as actionPanel.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final ConstraintLayout actionCard;

  @NonNull
  public final ConstraintLayout actionPanel;

  @NonNull
  public final Button secondaryBtn;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  public ActionPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionBtn,
      @NonNull ConstraintLayout actionCard, @NonNull ConstraintLayout actionPanel,
      @NonNull Button secondaryBtn, @NonNull ImageView statusIcon, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.actionCard = actionCard;
    this.actionPanel = actionPanel;
    this.secondaryBtn = secondaryBtn;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout's own root and not the
    // parent. The parent is still passed so that its layout params are applied to the root.
    View root = inflater.inflate(R.layout.action_panel, parent, false);
    if (attachToParent) {
      // Attaching is done here, after inflation, which adds the root as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionPanelBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.action_btn;
      Button actionBtn = ViewBindings.findChildViewById(rootView, R.id.action_btn);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.action_card;
      ConstraintLayout actionCard = ViewBindings.findChildViewById(rootView, R.id.action_card);
      if (actionCard == null) {
        break missingId;
      }

      // The root itself serves as the action panel. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      ConstraintLayout actionPanel = (ConstraintLayout) rootView;

      id = R.id.secondary_btn;
      Button secondaryBtn = ViewBindings.findChildViewById(rootView, R.id.secondary_btn);
      if (secondaryBtn == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, R.id.status_icon);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
      if (statusText == null) {
        break missingId;
      }

      return new ActionPanelBinding((ConstraintLayout) rootView, actionBtn, actionCard,
          actionPanel, secondaryBtn, statusIcon, statusText);
    }
    // This code runs only after a break. At that point id holds the id of the failed lookup: for
    // example, if action_card is absent, id was set to R.id.action_card just before the null
    // check, and that resource's full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
