/*
 * Turns a set of cameras into an equality key: a list of each camera's info id, taken in the set's
 * iteration order.
 */
package app.camera.adapter;

import app.core.CameraHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class CameraConfigKey {

    public final ArrayList keys = new ArrayList<>();

    public CameraConfigKey(LinkedHashSet<CameraHandle> cameras) {
        Iterator<CameraHandle> it = cameras.iterator();
        while (it.hasNext()) {
            // Iteration follows insertion order and list equality goes position by position, so
            // cameras added as A,B and as B,A give unequal keys.
            this.keys.add(it.next().getInfo().getId());
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof CameraConfigKey) {
            return this.keys.equals(((CameraConfigKey) other).keys);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.keys.hashCode() * 53;
    }
}
