/*
 * Wraps an already inflated header view as a binding of its icon, title and subtitle; there is no
 * inflate here, so callers pass the root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sign.R;

/**
 * Binding for the included keypad header: the profile icon and the user's name and phone.
 */
public final class IncludedKeypadBinding implements ViewBinding {
    public final View rootView;

    public final ImageView icon;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Public, so callers can also build a binding from views they found themselves, with no null
     * checks.
     */
    public IncludedKeypadBinding(View rootView, ImageView icon, TextView titleText,
            TextView subtitleText) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static IncludedKeypadBinding bind(View rootView) {
        int id;
        // Lookups run icon, then title, then subtitle; the first one missing leaves the block with
        // its id, and the lines after the block turn that id into the NullPointerException's
        // message.
        missingId: {
            id = R.id.icon;
            // The cast throws ClassCastException if the view under this id is not an ImageView.
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new IncludedKeypadBinding(rootView, icon, titleText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
