// Stand-in for the CC live SDK's online teacher (com.bokecc.sdk.mobile.live.pojo), which is not
// served: plain data.
package com.bokecc.sdk.mobile.live.pojo;

public class TeacherInfo {
}
