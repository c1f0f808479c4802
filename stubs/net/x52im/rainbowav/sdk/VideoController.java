/**
 * Stand-in for the RainbowAV SDK's media controller (not on Maven Central; the real one drives camera,
 * codec and audio natively). This one keeps the media state (mode, mic/sound flags, chosen camera,
 * rotation) without touching any device.
 */
package net.x52im.rainbowav.sdk;

public class VideoController {
    /** The camera in use: facing (android.hardware.Camera.CameraInfo.CAMERA_FACING_*) and display rotation. */
    public static class VcCamera {
        public int facing = 1; // front
        public int rotation = 0;
    }

    public boolean mMicphone = false;
    public boolean mSound = false;
    private final VcCamera camera = new VcCamera();
    private boolean videoOn = true;
    private boolean audioStarted = false;

    public VcCamera getVcCamera() { return camera; }

    public void switchVideoChat(long peerAccount) { videoOn = true; }
    public void switchAudioChat(long peerAccount) { videoOn = false; }
    public boolean isVideoOn() { return videoOn; }

    public boolean startAudio() { audioStarted = true; return true; }
    public boolean isAudioStarted() { return audioStarted; }

    public void switchCamera() { camera.facing = camera.facing == 1 ? 0 : 1; }
    public void setRotation(int degrees) { camera.rotation = degrees; }

    public void release() { audioStarted = false; }
}
