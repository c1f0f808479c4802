/*
 * Extends VoicePlayer so that each playback, once finished, sounds the stop prompt through
 * PromtHelper. That prompt still obeys the app-wide tone switch.
 */
package com.braravex.y.utils;

import android.content.Context;

import com.android.VoicePlayer;

import java.util.Observer;

/**
 * 定制化的本地音频播放器封装类.
 *
 * 本类使用了MVC设计模式中的Observer，播放结束后发出停止提示音。
 */
public class VoicePlayerEx extends VoicePlayer {

    public VoicePlayerEx(Context _context) {
        super(_context, createObsAfterCompletion(_context));
    }

    public VoicePlayerEx(final Context _context, boolean _useSpeeker) {
        super(_context, _useSpeeker, createObsAfterCompletion(_context));
    }

    /**
     * The observer ignores its arguments; it only needs the context to play the prompt.
     */
    private static Observer createObsAfterCompletion(final Context _context) {
        return (observable, data) -> {
            PromtHelper.voiceStopedPromt(_context);
        };
    }
}
