/*
 * Binds a ConstraintLayout-rooted search screen to cancel and confirm buttons, two RecyclerViews,
 * a SearchView and four text views. inflate creates the tree and hands its root to bind, which
 * requires ten child ids in a fixed order and stops at the first missing one, throwing with that
 * view's resource name. Nine of the found views become final fields; the LinearLayout is checked
 * only so that a layout without it fails to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class SearchListBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button cancelButton;

  public final Button confirmButton;

  public final RecyclerView resultView;

  public final RecyclerView resultView2;

  public final SearchView searchView;

  public final TextView settingValueView;

  public final TextView titleTextView;

  public final TextView titleView;

  public final TextView valueView;

  public SearchListBinding2(ConstraintLayout rootView, Button cancelButton,
      Button confirmButton, RecyclerView resultView,
      RecyclerView resultView2, SearchView searchView,
      TextView settingValueView, TextView titleTextView,
      TextView titleView, TextView valueView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.resultView = resultView;
    this.resultView2 = resultView2;
    this.searchView = searchView;
    this.settingValueView = settingValueView;
    this.titleTextView = titleTextView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Assigning id before every lookup means the break leaves the id of the failing view. With both
   * buttons present but the LinearLayout absent, id is 2131362322 and that name appears in the
   * exception.
   */
  public static SearchListBinding2 bind(View rootView) {
    // id holds the view id looked up last; it is reported if that view is missing.
    int id;
    missingId: {
      id = 2131361934;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131361946;
      Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131362322;
      // editBar is dropped after this check; the constructor has no slot for it.
      LinearLayout editBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editBar == null) {
        break missingId;
      }

      id = 2131362537;
      RecyclerView resultView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = 2131362542;
      RecyclerView resultView2 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultView2 == null) {
        break missingId;
      }

      id = 2131362630;
      SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = 2131362764;
      TextView settingValueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingValueView == null) {
        break missingId;
      }

      id = 2131362765;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131362789;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362790;
      TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ConstraintLayout but contains all ten
      // children fails here with ClassCastException.
      return new SearchListBinding2((ConstraintLayout) rootView, cancelButton, confirmButton,
          resultView, resultView2, searchView, settingValueView, titleTextView, titleView,
          valueView);
    }
    // getResourceName resolves the id to its package:type/entry form. An id unknown to the
    // resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SearchListBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root takes layout params from parent while staying detached. Attaching is done only by
   * addView, which requires parent to be non-null.
   */
  public static SearchListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558470, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
