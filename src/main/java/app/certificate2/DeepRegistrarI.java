/*
 * Singleton c_2 whose a method never returns normally, because it throws the failure
 * FragmentTransactions.failureFor makes from its first argument. Class initialization registers a
 * five-deep DrawerController binding with CommonHelpers.
 */
package app.certificate2;

import app.authpin.FragmentTransactions;
import app.documents.picker.CommonHelpers;
import encoding.c_2;

public final class DeepRegistrarI implements c_2 {
    public static final DeepRegistrarI INSTANCE = new DeepRegistrarI();

    @Override
    public final void a(Object obj, Object context) {
        throw FragmentTransactions.failureFor(obj);
    }

    static {
        // Each of the four locals is DrawerController.class, reused at every nesting level.
        Class<DrawerController> cls = DrawerController.class;
        Class<DrawerController> cls2 = DrawerController.class;
        Class<DrawerController> cls3 = DrawerController.class;
        Class<DrawerController> cls4 = DrawerController.class;
        // The innermost bind wraps SelectedPosition2(1). Tags 2 through 5 are then applied in
        // order, each with a further bind, and CommonHelpers.register runs once per class load.
        CommonHelpers.register(CommonHelpers.bind(DrawerController.class,
                CommonHelpers.withTag(CommonHelpers.bind(cls4,
                CommonHelpers.withTag(CommonHelpers.bind(cls3, CommonHelpers.withTag(CommonHelpers.bind(cls2, CommonHelpers.withTag(CommonHelpers.bind(cls, new SelectedPosition2(1)), 2)), 3)), 4)), 5)));
    }
}
