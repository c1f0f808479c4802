/**
 * Stand-in for the IM SDK's VcController (a native audio/video engine, not a public library). The engine's codecs
 * and transport are native code that is not in this build: init/uninit only keep the context, initAudio answers
 * false (the caller then reports "audioStart fail"), and startAudio, which callers reach only after a true
 * initAudio, has nothing to start.
 */
package com.vc.core;

import android.content.Context;

public class VcController {
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void uninit() {
        context = null;
    }

    /** Opens the audio engine for a call; false, as no audio engine is available. */
    public boolean initAudio(Context context, int mode) {
        return false;
    }

    public void startAudio() {
        // no audio engine: nothing to start
    }
}
