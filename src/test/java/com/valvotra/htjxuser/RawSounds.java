package com.valvotra.htjxuser;

import android.content.ContentResolver;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Tells the host's MediaPlayer the app's own sounds (res/raw), as a device knows them: a player that
 * MediaPlayer.create makes for one of them prepares, plays for the sound's length, and loops where asked. Set up before
 * every test (Robolectric resets the player's media after each), registered in META-INF/services.
 */
public class RawSounds implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (Field f : R.raw.class.getFields())
                try {
                    int id = f.getInt(null);
                    String uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id;
                    if (source.equals(DataSource.toDataSource(uri)))
                        return sound(lengthMs(id));
                } catch (Exception e) {
                    throw new IllegalStateException("raw sound " + f.getName(), e);
                }
            return null;
        });
    }

    /**
     * A sound of this length. Robolectric's own looping schedules each round twice (its completion starts the
     * player again, and its event loop schedules the next event too), so the rounds double until the looper never
     * ends: a looping sound is wound back to its start just before its end instead, and only a sound played once
     * completes.
     */
    private static ShadowMediaPlayer.MediaInfo sound(int lengthMs) {
        ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(lengthMs, 0);
        sound.scheduleEventAtOffset(lengthMs - 1, (player, shadow) -> {
            if (player.isLooping()) {
                shadow.setCurrentPosition(0);
                ReflectionHelpers.setField(shadow, "startTime", SystemClock.uptimeMillis());
            }
        });
        return sound;
    }

    /** The length of a WAV sound of res/raw, in milliseconds: its data chunk over its byte rate. */
    private static int lengthMs(int id) throws Exception {
        byte[] wav;
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
            wav = in.readAllBytes();
        }
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int byteRate = 0;
        for (int at = 12; at + 8 <= wav.length; at += 8 + b.getInt(at + 4)) {
            String chunk = new String(wav, at, 4, StandardCharsets.US_ASCII);
            if (chunk.equals("fmt "))
                byteRate = b.getInt(at + 16);
            else if (chunk.equals("data"))
                return (int) (b.getInt(at + 4) * 1000L / byteRate);
        }
        throw new IllegalStateException("not a WAV sound");
    }
}
