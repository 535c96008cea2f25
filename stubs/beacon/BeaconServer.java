/*
 * STAND-IN (stubs/): the monitoring vendor's (Dynatrace) beacon endpoint that the session-replay module
 * posts its beacons to cannot be had, so this is a small working replacement for runs and tests on this
 * machine. It is an HTTP server (the JDK's com.sun.net.httpserver) bound to 127.0.0.1 that takes
 * `POST /mbeacon?type=m&pt=2&cts=0&resp=json&tt=mraandroid&srvid=..&app=..&va=..&tx=..&si=..` with one
 * tagged binary beacon chunk as the body (SyncDynatraceAPIService / SyncRestClient), decodes it (Beacon),
 * keeps it, and answers with the JSON the module reads (SendBeaconUseCase: `dynamicConfig.status`).
 *
 *   BeaconServer beacons = BeaconServer.start(0);   // any free port
 *   beacons.url();                                  // http://127.0.0.1:PORT/mbeacon, also in -Dstubs.beacon.url
 *   beacons.failWith(429, 1);                       // the next post is answered 429 (EmergencyStop)
 *   beacons.awaitBeacons(2, 5000);                  // the accepted chunks, once two have come
 *   beacons.stop();
 *
 * url() is the whole beacon address: the module appends `?` and its query to the configured server URL
 * as it is. The agent stand-in takes it as its beacon URL (dynatrace.beaconUrl, else stubs.beacon.url).
 * A body that is not a well-formed chunk is answered 400 and listed in malformed(); chunks answered with
 * an error by a test's call are listed in rejected(), the accepted ones in beacons().
 */
package stubs.beacon;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BeaconServer {
    /** System property set to url() while the server runs. */
    public static final String URL_PROPERTY = "stubs.beacon.url";
    public static final String PATH = "/mbeacon";
    private static final int MAX_BODY = 16 * 1024 * 1024;
    private static final String OK_BODY = "{\"dynamicConfig\":{\"status\":\"OK\"}}";
    private static final String STATUS_ERROR_BODY = "{\"dynamicConfig\":{\"status\":\"ERROR\"}}";

    private static final class Answer {
        final int status;
        final String body;
        /** Whether the module takes this answer as a sent beacon (SendBeaconUseCase's reading). */
        final boolean taken;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
            this.taken = status < 400 && !statusError(body);
        }
    }

    /** A body that is not a JSON object, or whose dynamicConfig.status is "error" in any case. */
    private static boolean statusError(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) return true;
            JsonElement config = e.getAsJsonObject().get("dynamicConfig");
            if (config == null || !config.isJsonObject()) return false;
            JsonElement status = config.getAsJsonObject().get("status");
            return status != null && status.isJsonPrimitive() && status.getAsString().equalsIgnoreCase("error");
        } catch (RuntimeException e) {
            return true;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Deque<Answer> answers = new ArrayDeque<>();
    private final List<Beacon> accepted = new ArrayList<>();
    private final List<Beacon> rejected = new ArrayList<>();
    private final List<String> malformed = new ArrayList<>();
    private int requests;

    private BeaconServer(HttpServer server) {
        this.server = server;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "beacon-endpoint");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and sets -Dstubs.beacon.url. */
    public static BeaconServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BeaconServer beacons = new BeaconServer(server);
            server.start();
            System.setProperty(URL_PROPERTY, beacons.url());
            return beacons;
        } catch (IOException e) {
            throw new IllegalStateException("beacon endpoint stand-in could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The beacon address to configure; the module adds its query to it. */
    public String url() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (url().equals(System.getProperty(URL_PROPERTY))) System.clearProperty(URL_PROPERTY);
    }

    // ---------------------------------------------------------------- a test's calls

    /** The next `times` well-formed posts are answered with this HTTP status (and a small error body). */
    public synchronized void failWith(int status, int times) {
        answer(status, "{\"error\":{\"code\":" + status + ",\"message\":\"answered " + status + " by the test\"}}", times);
    }

    /** The next well-formed post is answered with this HTTP status (200: the normal answer). */
    public void answerNext(int status) {
        if (status < 400) {
            answer(status, OK_BODY, 1);
        } else {
            failWith(status, 1);
        }
    }

    /** The next `times` posts are answered 200 with `dynamicConfig.status` "ERROR" (ResponseStatusError). */
    public void answerStatusError(int times) {
        answer(200, STATUS_ERROR_BODY, times);
    }

    /** The next `times` well-formed posts get exactly this status and body. */
    public synchronized void answer(int status, String body, int times) {
        for (int i = 0; i < times; i++) answers.add(new Answer(status, body));
    }

    // ---------------------------------------------------------------- what came

    /** The accepted chunks, in the order they came. */
    public synchronized List<Beacon> beacons() {
        return new ArrayList<>(accepted);
    }

    /** Decoded chunks that a test's call had answered as not sent (HTTP >= 400, status ERROR, not JSON). */
    public synchronized List<Beacon> rejected() {
        return new ArrayList<>(rejected);
    }

    /** Why each request was refused undecoded (400: bad query or malformed chunk; 413: too large). */
    public synchronized List<String> malformed() {
        return new ArrayList<>(malformed);
    }

    /** All requests that came, whatever their answer. */
    public synchronized int requestCount() {
        return requests;
    }

    /** Waits up to timeoutMillis until at least `count` chunks were accepted; returns the accepted chunks. */
    public synchronized List<Beacon> awaitBeacons(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long left = timeoutMillis; accepted.size() < count && left > 0; left = end - System.currentTimeMillis()) {
            wait(left);
        }
        return beacons();
    }

    /**
     * The whole content of one accepted beacon (its chunks joined in sequence order): the JSON
     * document, the image or the metrics; null while chunks are missing or the id is unknown.
     */
    public synchronized byte[] content(String beaconId) {
        List<Beacon> chunks = new ArrayList<>();
        for (Beacon b : accepted) {
            if (b.beaconId().equals(beaconId)) chunks.add(b);
        }
        if (chunks.isEmpty()) return null;
        if (!chunks.get(0).isSplit()) return chunks.get(0).content();
        chunks.sort(Comparator.comparing(Beacon::sequenceNumber));
        int total = chunks.get(0).total();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int expected = 1;
        for (Beacon b : chunks) {
            if (b.sequenceNumber() < expected) continue; // the same chunk sent again
            if (b.sequenceNumber() > expected) return null;
            byte[] c = b.content();
            out.write(c, 0, c.length);
            expected++;
        }
        return expected > total ? out.toByteArray() : null;
    }

    /** content(beaconId) as text (the JSON document of a data beacon). */
    public String json(String beaconId) {
        byte[] c = content(beaconId);
        return c == null ? null : new String(c, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- serving

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                requests++;
            }
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            if (!PATH.equals(path)) {
                send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"no endpoint at " + path + "\"}}");
                return;
            }
            if (!"POST".equals(method)) {
                ex.getResponseHeaders().set("Allow", "POST");
                send(ex, 405, "{\"error\":{\"code\":405,\"message\":\"beacons are posted\"}}");
                return;
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> {
                if (!v.isEmpty()) headers.put(k.toLowerCase(Locale.ROOT), v.get(0));
            });
            byte[] body = readBody(ex.getRequestBody());
            if (body == null) {
                refuse(ex, 413, "body larger than " + MAX_BODY + " bytes");
                return;
            }
            String app = query.get("app");
            if (!"m".equals(query.get("type")) || app == null || app.isEmpty()) {
                refuse(ex, 400, "query needs type=m and app (got " + query + ")");
                return;
            }
            Beacon beacon;
            try {
                beacon = Beacon.decode(body, query, headers);
            } catch (Beacon.MalformedBeaconException e) {
                refuse(ex, 400, "malformed beacon: " + e.getMessage());
                return;
            }
            Answer answer;
            synchronized (this) {
                answer = answers.isEmpty() ? new Answer(200, OK_BODY) : answers.poll();
                beacon.answeredWith(answer.status);
                if (!answer.taken) {
                    rejected.add(beacon);
                } else {
                    accepted.add(beacon);
                    notifyAll();
                }
            }
            send(ex, answer.status, answer.body);
        } catch (RuntimeException e) {
            send(ex, 500, "{\"error\":{\"code\":500,\"message\":\"internal error\"}}");
        } finally {
            ex.close();
        }
    }

    private void refuse(HttpExchange ex, int status, String why) throws IOException {
        synchronized (this) {
            malformed.add(why);
        }
        send(ex, status, "{\"error\":{\"code\":" + status + ",\"message\":\"" + why.replace("\\", "\\\\").replace("\"", "'") + "\"}}");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body, or null when it is larger than MAX_BODY. */
    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) return null;
        }
        return out.toByteArray();
    }
}
