// Stand-in for the CC SDK's repackaged socket.io Socket (com.bokecc.socket.client), which is not
// served: it hands each call on to an io.socket:socket.io-client Socket.
package com.bokecc.socket.client;

import com.bokecc.socket.emitter.Emitter;

public class Socket {

    private final io.socket.client.Socket socket;

    Socket(io.socket.client.Socket socket) {
        this.socket = socket;
    }

    public Socket connect() {
        socket.connect();
        return this;
    }

    public Socket disconnect() {
        socket.disconnect();
        return this;
    }

    public boolean connected() {
        return socket.connected();
    }

    public Socket on(String event, Emitter.Listener fn) {
        socket.on(event, fn);
        return this;
    }

    public Socket once(String event, Emitter.Listener fn) {
        socket.once(event, fn);
        return this;
    }

    public Socket off() {
        socket.off();
        return this;
    }

    public Socket emit(String event, Object... args) {
        socket.emit(event, args);
        return this;
    }

    public Socket emit(String event, Object[] args, Ack ack) {
        socket.emit(event, args, ack);
        return this;
    }
}
