package com.normeno.app.note.widget.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音：把麦克风录音写入指定目录下的新文件（AAC，.m4a）
 */
public class AudioRecorderHelper {

    private static AudioRecorderHelper instance;

    private final String dir;
    private MediaRecorder recorder;
    private String filePath;

    private AudioRecorderHelper(String dir) {
        this.dir = dir;
    }

    /**
     * One recorder per directory; asking for another directory replaces it.
     */
    public static AudioRecorderHelper getInstance(String dir) {
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new AudioRecorderHelper(dir);
        }
        return instance;
    }

    /**
     * Starts recording into a new file named by the current time. When the recorder cannot
     * start, nothing is recorded and getFilePath returns null.
     */
    public void startRecord() {
        stopRecord();
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        filePath = new File(folder, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            filePath = null;
        }
    }

    /**
     * Stops and releases the recorder; does nothing when it is not recording.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet
            e.printStackTrace();
            new File(filePath).delete();
            filePath = null;
        }
        recorder.release();
        recorder = null;
    }

    /**
     * The file of the last recording.
     */
    public String getFilePath() {
        return filePath;
    }
}
