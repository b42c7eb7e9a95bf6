// Stand-in for ZlwAudioRecorder's level listener (com.zlw.main.recorderlib.recorder.listener), which is not
// served: told the loudness of what is recorded.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
