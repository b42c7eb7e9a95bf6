// Stand-in for ZlwAudioRecorder's state listener (com.zlw.main.recorderlib.recorder.listener), which is not
// served: told each state the recorder enters, or an error.
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {
    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
