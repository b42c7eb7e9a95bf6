// Stand-in for ZlwAudioRecorder's result listener (com.zlw.main.recorderlib.recorder.listener), which is not
// served: handed the finished recording.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
