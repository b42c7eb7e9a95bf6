// Stand-in for the CC SDK's repackaged socket.io Emitter (com.bokecc.socket.emitter), which is not
// served: its Listener is io.socket:socket.io-client's Emitter.Listener under the SDK's name.
package com.bokecc.socket.emitter;

public class Emitter {

    public interface Listener extends io.socket.emitter.Emitter.Listener {
    }
}
