// Stand-in for ZlwAudioRecorder's RecordConfig (com.zlw.main.recorderlib.recorder), which is not served: the
// format, sample rate and encoding of a recording.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

/**
 * Holds the format, sample rate and encoding of a recording; its format enum names only MP3, where
 * the library's RecordFormat also has WAV and PCM.
 */
public class RecordConfig {

    public enum RecordFormat {
        MP3(".mp3");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.MP3;
    private int sampleRate = 16000;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public int getEncodingConfig() {
        return encodingConfig;
    }

    public RecordConfig setEncodingConfig(int encodingConfig) {
        this.encodingConfig = encodingConfig;
        return this;
    }
}
