/**
 * Part of the stand-in for CameraX (androidx.camera, not on Maven Central; a device): the members that ZXingLite's
 * scan screen calls. There is no camera here: no camera can be bound and no frame ever reaches an analyzer.
 */
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);

    ListenableFuture<Void> setLinearZoom(float linearZoom);

    ListenableFuture<Void> setZoomRatio(float ratio);

    ListenableFuture<?> startFocusAndMetering(FocusMeteringAction action);
}
