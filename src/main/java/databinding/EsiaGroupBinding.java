/*
 * View binding for a layout with a title text and a check box under a LinearLayout root. inflate
 * builds the view tree and hands it to bind. bind looks up each child by id and either returns the
 * binding or throws an exception that names the first id it could not find.
 */
package databinding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the views of R.layout.esia_group: the ESIA block's title and its skip check box.
 */
public final class EsiaGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final CheckBox skipCbv;

  public EsiaGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull CheckBox skipCbv) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.skipCbv = skipCbv;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static EsiaGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsiaGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching is done
    // separately by addView, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.esia_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsiaGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the missing view. For example,
    // with title_tv present and skip_cbv absent, the message names skip_cbv.
    missingId: {
      id = R.id.title_tv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.skip_cbv;
      CheckBox skipCbv = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (skipCbv == null) {
        break missingId;
      }

      // Assumes the root view is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new EsiaGroupBinding((LinearLayout) rootView, titleTv, skipCbv);
    }
    // Turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
