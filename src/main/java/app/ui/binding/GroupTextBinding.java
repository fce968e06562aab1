/*
 * Binds a ConstraintLayout layout holding a constraint Group, an ImageView and two TextViews, and
 * exposes the Group and both texts as fields. bind() checks the four children in a fixed order and
 * stops at the first one missing, throwing with that child's resource name. inflate() builds the
 * layout and delegates to bind().
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;

public final class GroupTextBinding implements ViewBinding {
    public final Group group;
    public final ConstraintLayout rootView;
    public final TextView subtitle;
    public final TextView title;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public GroupTextBinding(ConstraintLayout rootView, Group group, TextView title, TextView subtitle) {
        this.rootView = rootView;
        this.group = group;
        this.title = title;
        this.subtitle = subtitle;
    }

    public static GroupTextBinding bind(View rootView) {
        // i is reassigned just before each lookup, so the single throw at the end reports
        // whichever child was missing first. When all four lookups succeed, bind() returns before
        // reaching the throw.
        int i = 2131362186;
        Group group = (Group) ViewBindings.findChildViewById(rootView, 2131362186);
        if (group != null) {
            i = 2131362291;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362291);
            if (imageView != null) {
                i = 2131362791;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, 2131362791);
                if (textView != null) {
                    i = 2131362793;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131362793);
                    if (textView2 != null) {
                        // The root is cast here, after all four children are found. A root that is
                        // not a ConstraintLayout fails with ClassCastException only at this point.
                        return new GroupTextBinding((ConstraintLayout) rootView, group, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static GroupTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // With attachToRoot false, the inflater uses parent only for layout params and returns
        // this layout's root. addView below does the attaching when asked.
        View root = inflater.inflate(2131558537, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
