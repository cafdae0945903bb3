package com.normeno.app.note.widget.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音播放：一次只播放一个本地文件或网络地址
 */
public class AudioPlayerHelper {

    private static MediaPlayer mediaPlayer;

    private AudioPlayerHelper() {
    }

    /**
     * Stops what is playing, then prepares the path (a file or a URL) off the main thread and
     * starts it once ready. The listener is called when playback ends, also after a playback
     * error, or at once when the source cannot be opened.
     */
    public static void play(String path, MediaPlayer.OnCompletionListener listener) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            MediaPlayer failed = mediaPlayer;
            stop();
            if (listener != null) {
                listener.onCompletion(failed);
            }
        }
    }

    /**
     * Stops and releases the current player, if any.
     */
    public static void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
