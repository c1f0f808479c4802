/**
 * Part of the stand-in for CameraX (androidx.camera, not on Maven Central; a device): the members that ZXingLite's
 * scan screen calls. There is no camera here: no camera can be bound and no frame ever reaches an analyzer.
 */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
