// Stand-in for the app's API server (RetrofitFactory's https://api.learning.example/ and the token
// refresh of HeaderInterceptor, https://api.app.example/), which can't be had here. It listens on a
// free loopback port, points both base URLs at itself (system property "ykxt.server"), answers each
// path (the ApiService method's name; a key "path?query" answers that query alone) from the JSON data files server/api-data*.json beside it, and
// keeps the requests it gets in order. A test or run may set another answer for a path. It also stands in for the
// OSS file storage (system property "ykxt.oss", which the app's OSS uploads read): a PUT keeps the file under its
// path, and a GET of a kept path answers the file. The files that the answers name as http://localhost/files/NAME
// (a file kept here, or one whose content the data gives under the key "files/NAME") come from a file server of its
// own, on another port that the answers name instead: it spells its headers as a file server does ("Content-Length";
// the JDK server writes "Content-length", which the downloader, Aria, doesn't find under the JVM's case-sensitive
// header map).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** One request as the server got it. */
    public static class Request {
        public final String path;
        public final String query;
        public final String body;
        public final String authorization;

        Request(String path, String query, String body, String authorization) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
        }
    }

    private static class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static HttpServer server;
    private static String fileUrl;
    private static JsonObject data;
    private static final List<Request> requests = new ArrayList<>();
    private static final Map<String, Answer> answers = new HashMap<>();
    private static final Map<String, Deque<Answer>> onceAnswers = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();

    /**
     * Starts the server once per process and points the app's base URLs at it; returns its URL.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            data = new JsonObject();
            File[] files;
            try {
                files = new File(ApiServer.class.getResource("api-data.json").toURI()).getParentFile().listFiles();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            for (File file : files) {
                if (file.getName().startsWith("api-data") && file.getName().endsWith(".json")) {
                    try (InputStream in = new FileInputStream(file)) {
                        JsonObject part = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        part.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
                    }
                }
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ApiServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            ServerSocket fileServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            fileUrl = "http://127.0.0.1:" + fileServer.getLocalPort() + "/";
            daemon("file-server", () -> {
                while (true) {
                    try {
                        Socket socket = fileServer.accept();
                        daemon("file-server", () -> serveFile(socket));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("ykxt.server", url);
        // by name: the OSS SDK wants a Host setting (the app sets none) for an IP, and takes a name as the bucket's own domain
        System.setProperty("ykxt.oss", "http://localhost:" + server.getAddress().getPort());
        return url;
    }

    /** Answers the path with this status and body until reset. */
    public static synchronized void answer(String path, int status, String body) {
        answers.put(path, new Answer(status, body));
    }

    /** Answers the path's next request with this status and body, then as before. */
    public static synchronized void answerOnce(String path, int status, String body) {
        onceAnswers.computeIfAbsent(path, p -> new ArrayDeque<>()).add(new Answer(status, body));
    }

    /** The requests so far, in order. */
    public static synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The file kept under the path (a PUT's, or one put here), or null. */
    public static synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Keeps a file under the path, as a PUT does. */
    public static synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Forgets the requests, the answers set since the start and the files kept. */
    public static synchronized void reset() {
        requests.clear();
        answers.clear();
        onceAnswers.clear();
        files.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Answer answer;
        byte[] file;
        synchronized (ApiServer.class) {
            requests.add(new Request(path, exchange.getRequestURI().getRawQuery(),
                    body.toString("UTF-8"), exchange.getRequestHeaders().getFirst("Authorization")));
            if ("PUT".equals(exchange.getRequestMethod())) {
                files.put(path, body.toByteArray());
            }
            file = "PUT".equals(exchange.getRequestMethod()) ? new byte[0] : files.get(path);
            Deque<Answer> once = onceAnswers.get(path);
            if (once != null && !once.isEmpty()) {
                answer = once.poll();
            } else if (answers.containsKey(path)) {
                answer = answers.get(path);
            } else if (data.has(path + "?" + exchange.getRequestURI().getQuery())) {
                answer = new Answer(200, data.get(path + "?" + exchange.getRequestURI().getQuery()).toString());
            } else if (data.has(path)) {
                answer = new Answer(200, data.get(path).toString());
            } else {
                answer = new Answer(404, "{\"code\":404,\"message\":\"no answer for " + path + "\"}");
            }
        }
        byte[] bytes = answer.body.replace("http://localhost/files/", fileUrl + "files/").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (file != null) {
            bytes = file;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(file)) + "\"");
            answer = new Answer(200, "");
        }
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one GET or HEAD of a file on the file server's port, and closes the connection. */
    private static void serveFile(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            StringBuilder head = new StringBuilder();
            for (int c; head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1; ) {
                head.append((char) c);
            }
            String[] line = head.toString().split(" ", 3);
            URI target = URI.create(line.length < 3 ? "/" : line[1]);
            String path = target.getPath().substring(1);
            byte[] file;
            synchronized (ApiServer.class) {
                requests.add(new Request(path, target.getRawQuery(), "", null));
                file = files.containsKey(path) ? files.get(path)
                        : data.has(path) ? data.get(path).getAsString().getBytes(StandardCharsets.UTF_8) : null;
            }
            byte[] body = file == null ? new byte[0] : file;
            String status = file == null ? "404 Not Found" : "200 OK";
            // a range asked for (Aria asks "bytes=0-", then its blocks) answers that part
            Matcher range = Pattern.compile("(?im)^range: *bytes=(\\d+)-(\\d*)").matcher(head);
            if (file != null && range.find() && Integer.parseInt(range.group(1)) < file.length) {
                int from = Integer.parseInt(range.group(1));
                int to = range.group(2).isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(range.group(2)), file.length - 1);
                body = Arrays.copyOfRange(file, from, to + 1);
                status = "206 Partial Content\r\nContent-Range: bytes " + from + "-" + to + "/" + file.length;
            }
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(line[0])) {
                out.write(body);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void daemon(String name, Runnable run) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }
}
