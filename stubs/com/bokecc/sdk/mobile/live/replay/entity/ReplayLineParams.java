// Stand-in for the CC live SDK's replay line (com.bokecc.sdk.mobile.live.replay.entity), which is
// not served: plain data.
package com.bokecc.sdk.mobile.live.replay.entity;

public class ReplayLineParams {
}
