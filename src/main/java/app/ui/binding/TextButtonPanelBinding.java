/*
 * Binds a LinearLayout-rooted panel with a button and eight text views, and keeps the button and
 * five of the text views. inflate builds the tree, optionally attaches it to root, and passes it
 * to bind. bind checks the nine children in ascending id order and throws a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextButtonPanelBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final Button button;

    public final TextView detailText;

    public final TextView footerText;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TextView valueText;

    /**
     * Parameter order is button, title, subtitle, value, detail, footer. This matches the order
     * bind finds the kept views in, not the order the fields are declared in.
     */
    public TextButtonPanelBinding(LinearLayout rootView, Button button, TextView titleText, TextView subtitleText, TextView textView3, TextView detailText, TextView footerText) {
        this.rootView = rootView;
        this.button = button;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = textView3;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Each id is assigned before its lookup, so the id reported on failure is always the one that
     * just returned null.
     */
    public static TextButtonPanelBinding bind(View rootView) {
        int id;
        id = 2131361915;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = 2131362725;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = 2131362726;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    // The third text lookup fills valueText. The fourth, sixth and eighth text
                    // views, found next, only need to exist.
                    id = 2131362728;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView3 != null) {
                        id = 2131362729;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView4 != null) {
                            // The fifth text lookup becomes detailText and the seventh becomes
                            // footerText. The views found between them are skipped when the
                            // binding is built.
                            id = 2131362731;
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView5 != null) {
                                id = 2131362732;
                                TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView6 != null) {
                                    id = 2131362736;
                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textView7 != null) {
                                        id = 2131362737;
                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textView8 != null) {
                                            // Passes five of the eight text views, picking the
                                            // first, second, third, fifth and seventh found.
                                            // Changing which view a field shows means changing
                                            // this argument list and the lookup it refers to.
                                            return new TextButtonPanelBinding((LinearLayout) rootView, button, textView, textView2, textView3, textView5, textView7);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static TextButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View view = inflater.inflate(2131558450, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    public static TextButtonPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
