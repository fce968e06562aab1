/*
 * Releases camera output surfaces when notified, with kind choosing the path: kind 0 frees a
 * Surface and its SurfaceTexture, and any other kind closes an OutputSurface and detaches its
 * Surface from the Caller's renderer. owner and resource are cast according to kind, so they must
 * match the kind given at construction.
 */
package app.camera.adapter;

import app.listen.Caller;
import app.listen.OutputSurface;
import app.listen.SurfaceRenderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceCleanupCallback implements app.callback.NotificationBinding2 {

    public final int kind;
    public final Object owner;
    public final Object resource;

    public SurfaceCleanupCallback(int kind, Object owner, Object resource) {
        this.kind = kind;
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public final void accept(Object arg) {
        switch (kind) {
            case 0: {
                // The cast throws ClassCastException on any other type, before either release
                // runs.
                androidx.camera.core.h_2 result = (androidx.camera.core.h_2) arg;
                ((Surface) owner).release();
                ((SurfaceTexture) resource).release();
                break;
            }
            default: {
                // Close the output and detach its surface from the renderer, if one was registered
                androidx.camera.core.g_2 event = (androidx.camera.core.g_2) arg;
                Caller caller = (Caller) owner;
                OutputSurface output = (OutputSurface) resource;
                output.close();
                Surface s = (Surface) caller.surfaces.remove(output);
                // remove returns null when no Surface was mapped to this output; the output has
                // still been closed, but the renderer is left alone.
                if (s != null) {
                    SurfaceRenderer adapter = caller.renderer;
                    adapter.prepare(true);
                    adapter.flush();
                    adapter.unregisterSurface(s, true);
                }
                break;
            }
        }
    }
}
