// Stand-in for the CC live SDK's replay broadcast message (com.bokecc.sdk.mobile.live.replay.pojo),
// which is not served: plain data.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayBroadCastMsg {
}
