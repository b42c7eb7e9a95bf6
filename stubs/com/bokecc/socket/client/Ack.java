// Stand-in for the CC SDK's repackaged socket.io Ack (com.bokecc.socket.client), which is not served:
// it is io.socket:socket.io-client's Ack under the name the SDK's files import.
package com.bokecc.socket.client;

public interface Ack extends io.socket.client.Ack {
}
