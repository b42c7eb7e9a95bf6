// Stand-in for ZlwAudioRecorder's RecordManager (com.zlw.main.recorderlib), which is not served: there is no
// microphone here, so a recording is silence. start() enters RECORDING with a level of 0; stop() writes the
// silence for the time recorded into record_yyyyMMdd_HH_mm_ss.mp3 in the record dir (MPEG-2 Layer III frames,
// 16 kHz mono, whose empty frames decode to silence), enters STOP then FINISH, and hands over the file.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();
    // One frame: 576 samples at 16 kHz (36 ms) in 36 bytes (8 kbit/s): the 4-byte header, then zeros.
    private static final byte[] SILENT_FRAME = new byte[36];
    private static final long FRAME_MILLIS = 36;

    static {
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xF3;
        SILENT_FRAME[2] = (byte) 0x18;
        SILENT_FRAME[3] = (byte) 0xC4;
    }

    private RecordConfig config = new RecordConfig();
    private String recordDir = "";
    private RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;
    private long startedAt;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordSoundSizeListener soundSizeListener;
    private RecordDataListener dataListener;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * This does nothing here, whereas the library keeps the application for its recording and sets
     * its logging from showLog.
     */
    public void init(Application application, boolean showLog) {
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        dataListener = listener;
    }

    public RecordHelper.RecordState getState() {
        return state;
    }

    public void start() {
        if (state == RecordHelper.RecordState.RECORDING) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        enter(RecordHelper.RecordState.RECORDING);
        if (soundSizeListener != null) {
            // Only this single level of 0 is sent; the library keeps reporting the sound level
            // while it records.
            soundSizeListener.onSoundSize(0);
        }
    }

    public void stop() {
        if (state != RecordHelper.RecordState.RECORDING) {
            return;
        }
        enter(RecordHelper.RecordState.STOP);
        String name = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE).format(new Date());
        File file = new File(recordDir, "record_" + name + config.getFormat().getExtension());
        long frames = Math.max(1, (SystemClock.uptimeMillis() - startedAt) / FRAME_MILLIS);
        try (OutputStream out = new FileOutputStream(file)) {
            for (long i = 0; i < frames; i++) {
                out.write(SILENT_FRAME);
            }
        } catch (IOException e) {
            state = RecordHelper.RecordState.IDLE;
            if (stateListener != null) {
                stateListener.onError("录音文件写入失败");
            }
            return;
        }
        if (dataListener != null) {
            // A single empty array is sent, once, after the file is written; the library passes
            // each buffer of audio to this listener during recording.
            dataListener.onData(new byte[0]);
        }
        enter(RecordHelper.RecordState.FINISH);
        if (resultListener != null) {
            resultListener.onResult(file);
        }
        state = RecordHelper.RecordState.IDLE;
    }

    private void enter(RecordHelper.RecordState state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChange(state);
        }
    }
}
