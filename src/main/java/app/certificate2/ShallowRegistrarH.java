/*
 * Singleton c_2 whose a method always throws FragmentTransactions.failureFor of its first
 * argument. Loading the class registers a two-level DrawerController binding.
 */
package app.certificate2;

import app.authpin.FragmentTransactions;
import app.documents.picker.CommonHelpers;
import encoding.c_2;

public final class ShallowRegistrarH implements c_2 {
    public static final ShallowRegistrarH INSTANCE = new ShallowRegistrarH();

    @Override
    public final void a(Object obj, Object context) {
        throw FragmentTransactions.failureFor(obj);
    }

    static {
        Class<DrawerController> cls = DrawerController.class;
        // Binds SelectedPosition2(1), tags it 2, binds it again and registers the result once.
        CommonHelpers.register(CommonHelpers.bind(DrawerController.class, CommonHelpers.withTag(CommonHelpers.bind(cls, new SelectedPosition2(1)), 2)));
    }
}
