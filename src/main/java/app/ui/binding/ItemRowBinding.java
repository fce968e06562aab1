/*
 * Binds a row laid out in a LinearLayout, with two ImageViews and three TextViews as fields.
 * bind() searches six child IDs in sequence, and every one must resolve. The first null ends the
 * chain and falls through to a NullPointerException naming the missing resource. The inflate()
 * overloads create the row from its layout resource, optionally attach it to a parent, and then go
 * through the same bind() checks.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemRowBinding implements ViewBinding {
    public final ImageView icon;
    public final TextView detail;
    public final LinearLayout rootView;
    public final ImageView thumbnail;
    public final TextView title;
    public final TextView text;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public ItemRowBinding(LinearLayout rootView, ImageView icon, ImageView thumbnail, TextView title, TextView text, TextView detail) {
        this.rootView = rootView;
        this.icon = icon;
        this.thumbnail = thumbnail;
        this.title = title;
        this.text = text;
        this.detail = detail;
    }

    public static ItemRowBinding bind(View rootView) {
        // Tracking i before each lookup lets the single throw at the end report the exact ID,
        // turned into a readable name by getResourceName. If all six lookups pass, control returns
        // before reaching the throw.
        int i = 2131361908;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131361908);
        if (imageView != null) {
            // The root is cast to LinearLayout once the first child is found. A root of the wrong
            // type therefore surfaces as ClassCastException, not as a missing view.
            LinearLayout linearLayout = (LinearLayout) rootView;
            i = 2131362255;
            View state = ViewBindings.findChildViewById(rootView, 2131362255);
            if (state != null) {
                i = 2131362269;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131362269);
                if (imageView2 != null) {
                    i = 2131362773;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, 2131362773);
                    if (textView != null) {
                        i = 2131362774;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131362774);
                        if (textView2 != null) {
                            i = 2131362775;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, 2131362775);
                            if (textView3 != null) {
                                // Arguments follow the constructor order: icon, thumbnail, then
                                // the three texts in the order their IDs were searched.
                                return new ItemRowBinding(linearLayout, imageView, imageView2, textView, textView2, textView3);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Passing false keeps the inflater from returning parent, so bind() always receives the
        // row's own root.
        View root = inflater.inflate(2131558538, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
