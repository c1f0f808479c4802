/*
 * Plays short prompt sounds from the app's raw resources through MediaPlayerHelper. Every method
 * first checks the app-wide message tone switch, which is stored per current user and is on by
 * default, and does nothing when it is off. The one-shot prompts return nothing. The two
 * call-ringing methods instead hand back a started, looping MediaPlayer that the caller owns and
 * has to stop, or null when tones are off.
 */
package com.braravex.y.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.android.MediaPlayerHelper;
import com.valvotra.htjxuser.R;

public class PromtHelper {

    //跳转积分
    public static void toJifenPromt(Context context){
        // This is the global switch from PreferencesToolkits, not the per-chat or per-group ones,
        // so muting one chat does not silence these prompts.
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayerHelper.getInstance(context).play(R.raw.audio_tojifen);
        }
    }

    //录音
    public static void voiceRecordingPromt(Context context){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_recording);
        }
    }

    //发送语音
    public static void voiceSendPromt(Context context){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_send);
        }
    }

    //停止语音
    public static void voiceStopedPromt(Context context){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_stoped);
        }
    }

    //添加好友成功
    public static void newFriendAddSucessPromt(Context context){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayerHelper.getInstance(context).play(R.raw.audio_new_friend_add_sucess);
        }
    }

    //提示音
    public static void tixintPromt(Context context){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayerHelper.getInstance(context).play(R.raw.audio_prompt);
        }
    }

    //消息音
    public static void messagePromt(Context context){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayerHelper.getInstance(context).play(R.raw.audio_msg);
        }
    }

    //结束语音通话音
    public static void playendPromt(Context context){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayerHelper.getInstance(context).play(R.raw.audio_playend);
        }
    }

    //拨打语音通话音（循环播放）
    public static MediaPlayer callingPromt(Context context, String ringcallUid){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            // A fresh player is created instead of using play(), so the caller holds a handle that
            // can stop the loop.
            MediaPlayer player = MediaPlayerHelper.getInstance(context).createMediaPlayer(R.raw.audio_calling);
            // Looping keeps the ring going until the caller stops the returned player; nothing
            // here ends it.
            player.setLooping(true);
            player.start();
            return player;
        }
        // Callers must check for null, since no player exists when tones are switched off.
        return null;
    }

    //被呼叫语音通话音（循环播放）
    public static MediaPlayer calling2Promt(Context context, String ringcallUid){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayer player = MediaPlayerHelper.getInstance(context).createMediaPlayer(R.raw.audio_calling2);
            player.setLooping(true);
            player.start();
            return player;
        }
        return null;
    }

    //急促的提示音
    public static void rapidDidongdidongdiPromt(Context context){
        if(PreferencesToolkits.isAPPMsgToneOpen(context)) {
            MediaPlayerHelper.getInstance(context).play(R.raw.audio_rapid_didongdidongdi);
        }
    }
}
