/**
 * Stand-in for the RainbowAV SDK's video call screen base class (not on Maven Central). Gives subclasses
 * the P2P controller, a media controller (VideoController: no real camera/audio), the remote and local
 * "surfaces" (the views with the given ids, or plain placeholder views), audio start, camera switching
 * and a display-orientation listener that feeds the camera rotation.
 */
package net.x52im.rainbowav.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;

import net.x52im.rainbowav.sdk.P2PController;
import net.x52im.rainbowav.sdk.VideoController;

public class VideoActivity extends Activity {
    protected P2PController p2pController;
    protected VideoController myController;
    protected VideoController.VcCamera myCamera;
    protected View remoteSurfaceView;
    protected View localSurfaceView;
    private OrientationEventListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p2pController = P2PController.getInstance();
        myController = new VideoController();
    }

    protected void initGLSurfaceView(int viewId) {
        remoteSurfaceView = findOrMake(viewId);
    }

    protected void initLocalSurfaceView(int viewId) {
        localSurfaceView = findOrMake(viewId);
    }

    private View findOrMake(int viewId) {
        View v = findViewById(viewId);
        return v != null ? v : new View(this);
    }

    /** Starts the (stand-in) audio; false when there is no controller. */
    protected boolean audioStart() {
        return myController != null && myController.startAudio();
    }

    protected void registerOrientationListener() {
        if (orientationListener == null)
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees != ORIENTATION_UNKNOWN && myController != null)
                        myController.setRotation(((degrees + 45) / 90 % 4) * 90);
                }
            };
        startOrientationListener();
    }

    protected void startOrientationListener() {
        if (orientationListener != null && orientationListener.canDetectOrientation())
            orientationListener.enable();
    }

    @Override
    protected void onPause() {
        if (orientationListener != null)
            orientationListener.disable();
        super.onPause();
    }

    /** Frees the media controller and the orientation listener. */
    protected void release() {
        if (orientationListener != null)
            orientationListener.disable();
        if (myController != null)
            myController.release();
    }

    /** Switches the local preview to the other camera. */
    public class SwitchCameraRunnable implements Runnable {
        private final int surfaceViewId;

        public SwitchCameraRunnable(int surfaceViewId) {
            this.surfaceViewId = surfaceViewId;
        }

        @Override
        public void run() {
            if (myController != null)
                myController.switchCamera();
            View v = findViewById(surfaceViewId);
            if (v != null)
                v.invalidate();
        }
    }
}
