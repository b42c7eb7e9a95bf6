/*
 * Minimal HTTP/1.0 file server on a loopback port, run on background threads. execute() binds the
 * socket and starts one accept thread. Each connection gets its own thread running serve(), which
 * reads the request line, maps its path to a file, and answers 404, or 200 with the file. finish()
 * closes the socket, which ends the accept loop, and clears the field so execute() can bind again.
 */
package com.bridalor.ykxtapp.utils.m3u8server;

import android.util.Log;

import com.bridalor.ykxtapp.App;
import com.bridalor.ykxtapp.utils.ToolUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The local server that lets the player read a downloaded lesson (an m3u8 list and its segments)
 * over HTTP: http://127.0.0.1:8081 followed by the file's absolute path. It listens on the loopback
 * only, from execute() until finish(), and serves only files under the app's download folder.
 */
public class M3u8Server {
    private static final String TAG = "M3u8Server";
    public static final int PORT = 8081;

    private static ServerSocket serverSocket;

    public static synchronized void execute() {
        if (serverSocket != null) {
            return;
        }
        try {
            // Binds to loopback with a backlog of 16. If binding fails, for example because the
            // port is taken, the field stays null and a later execute() can retry.
            final ServerSocket socket = new ServerSocket(PORT, 16, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread holds its own socket reference, so a finish() followed by
                    // execute() cannot make the old loop accept on the new socket.
                    accept(socket);
                }
            }, TAG);
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            Log.e(TAG, "can't listen on " + PORT, e);
        }
    }

    public static synchronized void finish() {
        if (serverSocket != null) {
            try {
                // Closing makes the blocked accept() throw, which ends the accept loop.
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }

    private static void accept(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, TAG).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            OutputStream out = c.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            // The path is the second token of the request line, with any query removed and then
            // URL-decoded. For example, GET /d/dl/a%20b.ts?t=1 HTTP/1.1 gives /d/dl/a b.ts.
            // URLDecoder also turns + into a space.
            File file = parts.length > 1 ? new File(URLDecoder.decode(parts[1].split("\\?")[0], "UTF-8")) : null;
            String folder = ToolUtils.getDownloadDirectory(App.Companion.getInstance()).getCanonicalPath() + File.separator;
            // Canonical paths resolve .. and symbolic links before the prefix test. The trailing
            // separator on the folder stops a sibling such as /x/dl2 from matching /x/dl. An empty
            // request also ends here with a 404.
            if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(folder)) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String head = "HTTP/1.0 200 OK\r\nContent-Type: " + contentType(file.getName())
                    + "\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            // The headers go out for any method, but only GET gets the body, so a HEAD request
            // receives just the type and length.
            if ("GET".equals(parts[0])) {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "request failed", e);
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        if (lower.endsWith(".ts")) {
            return "video/mp2t";
        }
        if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
