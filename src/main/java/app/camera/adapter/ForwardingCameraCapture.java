/*
 * Wraps a CaptureResult as a K_2, passing tags, metadata population and timestamp straight through
 * to it and holding no other state.
 */
package app.camera.adapter;

import app.core.CaptureResult;
import app.core.CaptureTags;

import androidx.camera.core.K_2;

public final class ForwardingCameraCapture implements K_2 {

    public final CaptureResult captureResult;

    public ForwardingCameraCapture(CaptureResult captureResult) {
        this.captureResult = captureResult;
    }

    @Override
    public final int a() {
        // Returns 0 for every wrapped result; nothing here reads the capture to choose this value.
        return 0;
    }

    @Override
    public final CaptureTags d() {
        return this.captureResult.getTags();
    }

    @Override
    public final void e(app.metadata.MetadataBuilder builder) {
        this.captureResult.populateMetadata(builder);
    }

    @Override
    public final long f() {
        return this.captureResult.getTimestamp();
    }
}
