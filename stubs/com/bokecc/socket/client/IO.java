// Stand-in for the CC SDK's repackaged socket.io IO (com.bokecc.socket.client), which is not served:
// it hands on to io.socket:socket.io-client's IO.
package com.bokecc.socket.client;

import java.net.URISyntaxException;

public class IO {

    private IO() {
    }

    public static class Options extends io.socket.client.IO.Options {
    }

    public static Socket socket(String uri, Options opts) throws URISyntaxException {
        return new Socket(io.socket.client.IO.socket(uri, opts));
    }
}
