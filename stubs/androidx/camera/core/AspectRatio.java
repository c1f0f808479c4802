/**
 * Part of the stand-in for CameraX (androidx.camera, not on Maven Central; a device): the members that ZXingLite's
 * scan screen calls. There is no camera here: no camera can be bound and no frame ever reaches an analyzer.
 */
package androidx.camera.core;

public class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
