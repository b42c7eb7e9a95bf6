// Stand-in for the CC classroom SDK's sound level report (com.bokecc.stream.bean), which is not
// served: no caller reads it, so it holds nothing.
package com.bokecc.stream.bean;

public class CCStreamSoundLevelInfo {
}
