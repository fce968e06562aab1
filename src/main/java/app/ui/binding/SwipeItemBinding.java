package app.ui.binding;

import app.certificate2.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import v1.a_2;

/**
 * Binds a row whose root is a SwipeRevealLayout. a() returns that root through swipeLayout, since
 * this class has no rootView field.
 */
public final class SwipeItemBinding implements a_2 {
    public final View background;
    public final RelativeLayout contentLayout;
    public final ConstraintLayout frontLayout;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView detailText;
    public final SwipeRevealLayout swipeLayout;
    public final TextView timeText;

    @Override
    public View a() {
        return this.swipeLayout;
    }

    /**
     * The parameter order is the root, background, contentLayout, frontLayout, then the four texts
     * in field order. bind passes them in exactly this sequence.
     */
    public SwipeItemBinding(SwipeRevealLayout swipeRevealLayout, View view, RelativeLayout relativeLayout, ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.swipeLayout = swipeRevealLayout;
        this.background = view;
        this.contentLayout = relativeLayout;
        this.frontLayout = constraintLayout;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.detailText = textView3;
        this.timeText = textView4;
    }

    public static SwipeItemBinding bind(View rootView) {
        // i is updated before each lookup, so the exception names the first of the ten ids that is
        // missing.
        int i = 2131361897;
        // Kept as a plain View, so any view type with this id is accepted.
        View background = ViewFinder.findChildViewById(2131361897, rootView);
        if (background != null) {
            i = 2131362219;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(2131362219, rootView);
            if (imageView != null) {
                i = 2131362230;
                ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(2131362230, rootView);
                if (imageView2 != null) {
                    i = 2131362233;
                    ImageView imageView3 = (ImageView) ViewFinder.findChildViewById(2131362233, rootView);
                    if (imageView3 != null) {
                        i = 2131362300;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findChildViewById(2131362300, rootView);
                        if (relativeLayout != null) {
                            i = 2131362302;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(2131362302, rootView);
                            if (constraintLayout != null) {
                                i = 2131362804;
                                TextView textView = (TextView) ViewFinder.findChildViewById(2131362804, rootView);
                                if (textView != null) {
                                    i = 2131362805;
                                    TextView textView2 = (TextView) ViewFinder.findChildViewById(2131362805, rootView);
                                    if (textView2 != null) {
                                        i = 2131362808;
                                        TextView textView3 = (TextView) ViewFinder.findChildViewById(2131362808, rootView);
                                        if (textView3 != null) {
                                            i = 2131362809;
                                            TextView textView4 = (TextView) ViewFinder.findChildViewById(2131362809, rootView);
                                            if (textView4 != null) {
                                                // The root must be a SwipeRevealLayout. The cast
                                                // runs only after all ten lookups succeeded, so a
                                                // wrong root type surfaces as ClassCastException,
                                                // not a missing-view error.
                                                return new SwipeItemBinding((SwipeRevealLayout) rootView, background, relativeLayout, constraintLayout, textView, textView2, textView3, textView4);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static SwipeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SwipeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // parent must be non-null when attachToRoot is true. The inflated root, not the parent, is
        // what bind receives.
        View root = inflater.inflate(2131558539, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
