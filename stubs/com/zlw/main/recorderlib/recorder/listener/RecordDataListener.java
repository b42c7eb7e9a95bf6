// Stand-in for ZlwAudioRecorder's data listener (com.zlw.main.recorderlib.recorder.listener), which is not
// served: handed the recorded audio as it comes.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordDataListener {
    void onData(byte[] data);
}
