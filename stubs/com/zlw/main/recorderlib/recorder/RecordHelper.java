// Stand-in for ZlwAudioRecorder's RecordHelper (com.zlw.main.recorderlib.recorder), which is not served: only
// its recorder states are used.
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, STOP, FINISH
    }
}
