// Blocks cut out of LoadingState.java unchanged (CameraX DeferrableSurface force-close merged by R8); kept out of the build.
package app.release;
import B.E_2;

import O2.e7;

import java.util.ArrayList;
import java.util.Iterator;
    /**
     * Does nothing unless at least one flag is set. A null list is skipped. Otherwise a() is
     * called on every surface, then e7.f once.
     */
    public void closeSurfaces(ArrayList<E_2> surfaces) {
        // Any one flag is enough to go on; the method returns early only when all three are false.
        if (!this.isLoading && !this.isRenew && !this.isAuth) {
            return;
        }
        // Worked example: with isRenew true and an empty list, no surface is touched, but e7.f
        // still runs once.
        if (surfaces != null) {
            Iterator<E_2> it = surfaces.iterator();
            while (it.hasNext()) {
                it.next().a();
            }
            e7.f("ForceCloseDeferrableSurface");
        }
    }
