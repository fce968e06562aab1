/*
 * Supplies a view outline by building k from the image view's l on first use and reusing it for
 * later calls.
 */
package app.ui.shape;

import D3.j_2;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

/** Used as the {@link ViewOutlineProvider} when {@link ShapeableImageView} has a valid shape. */
public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final ShapeableImageView view;
    public final Rect bounds = new Rect();

    public ShapeOutlineProvider(ShapeableImageView view) {
        this.view = view;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView imageView = this.view;
        // With l null, the outline is left unset and k is never built.
        if (imageView.l == null) {
            return;
        }
        if (imageView.k == null) {
            imageView.k = new j_2(imageView.l);
        }
        // e is rounded into the reused bounds field, which is applied to k before k fills the
        // outline, so no Rect is allocated on each call.
        imageView.e.round(bounds);
        imageView.k.setBounds(bounds);
        imageView.k.getOutline(outline);
    }
}
