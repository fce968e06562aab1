/*
 * Binds a ConstraintLayout root that must hold a button, a ProgressBar, a RelativeLayout and four
 * text views. Six of these become fields; the RelativeLayout is checked and dropped. bind walks
 * the ids in order and, on the first null, carries that id outward through a chain of local
 * variables to the throw. inflate creates the root and delegates to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ProgressButtonBinding2 implements ViewBinding {
    public final Button actionButton;
    public final ProgressBar progressBar;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;
    public final TextView footerText;

    public ProgressButtonBinding2(ConstraintLayout rootLayout, Button actionButton, ProgressBar progressBar, 
            TextView titleText, TextView subtitleText, TextView valueText, TextView footerText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    /**
     * i, i2, i3 and i4 each belong to one nesting level. Whichever level fails writes the missing
     * id into its own variable, and each enclosing level copies it outward until it reaches i.
     */
    public static ProgressButtonBinding2 bind(View view) {
        int i = 2131362239;
        Button actionButton = (Button) ViewBindings.findChildViewById(view, 2131362239);
        if (actionButton != null) {
            int i2 = 2131362473;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131362473);
            if (progressBar != null) {
                int i3 = 2131362524;
                // This layout is required but not passed to the constructor.
                RelativeLayout textPanel = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362524);
                if (textPanel != null) {
                    int i4 = 2131362715;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131362715);
                    if (titleText != null) {
                        // i4 is set before the subtitle lookup, so a null subtitle leaves the
                        // inner if with i4 already correct and no else branch is needed.
                        i4 = 2131362716;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, 2131362716);
                        if (subtitleText != null) {
                            i4 = 2131362717;
                            TextView valueText = (TextView) ViewBindings.findChildViewById(view, 2131362717);
                            if (valueText != null) {
                                TextView footerText = (TextView) ViewBindings.findChildViewById(view, 2131362718);
                                if (footerText != null) {
                                    // Constructor order is root, button, progress bar, then the
                                    // title, subtitle, value and footer text views.
                                    return new ProgressButtonBinding2((ConstraintLayout) view, actionButton, progressBar, titleText, subtitleText, valueText, footerText);
                                }
                                i4 = 2131362718;
                            } else {
                                i4 = 2131362717;
                            }
                        }
                    } else {
                        i4 = 2131362715;
                    }
                    // Example: the value text returns null, so i4 becomes its id. The copies here,
                    // at i2 = i3 and at i = i2, carry it to the throw.
                    i3 = i4;
                } else {
                    i3 = 2131362524;
                }
                i2 = i3;
            } else {
                i2 = 2131362473;
            }
            // If the progress bar is missing, i2 was set in the else branch. Otherwise i2 already
            // holds whatever id the deeper levels copied up.
            i = i2;
        }
        
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static ProgressButtonBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProgressButtonBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558466, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
