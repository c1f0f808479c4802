/**
 * Part of the stand-in for CameraX (androidx.camera, not on Maven Central; a device): the members that ZXingLite's
 * scan screen calls. There is no camera here: no camera can be bound and no frame ever reaches an analyzer.
 */
package androidx.camera.core;

public final class FocusMeteringAction {
    private final MeteringPoint point;

    private FocusMeteringAction(MeteringPoint point) {
        this.point = point;
    }

    public static final class Builder {
        private final MeteringPoint point;

        public Builder(MeteringPoint point) {
            this.point = point;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point);
        }
    }
}
