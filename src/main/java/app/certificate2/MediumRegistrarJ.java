/*
 * Singleton c_2 whose a method always throws FragmentTransactions.failureFor of its first
 * argument. The static block registers a three-level DrawerController binding with CommonHelpers
 * on class load.
 */
package app.certificate2;

import app.authpin.FragmentTransactions;
import app.documents.picker.CommonHelpers;
import encoding.c_2;

public final class MediumRegistrarJ implements c_2 {
    public static final MediumRegistrarJ INSTANCE = new MediumRegistrarJ();

    @Override
    public final void a(Object obj, Object context) {
        throw FragmentTransactions.failureFor(obj);
    }

    static {
        Class<DrawerController> cls = DrawerController.class;
        Class<DrawerController> cls2 = DrawerController.class;
        // SelectedPosition2(1) is bound first, then tagged 2 and bound again, then tagged 3 and
        // bound once more. The result is registered once.
        CommonHelpers.register(CommonHelpers.bind(DrawerController.class, CommonHelpers.withTag(CommonHelpers.bind(cls2, CommonHelpers.withTag(CommonHelpers.bind(cls, new SelectedPosition2(1)), 2)), 3)));
    }
}
