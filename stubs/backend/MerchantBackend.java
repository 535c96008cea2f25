/*
 * STAND-IN (stubs/): the merchant backend of the app (every /api/v1/... endpoint that the app calls)
 * cannot be had, so this is a small working replacement for runs and tests on this machine. It is an
 * HTTP server (the JDK's com.sun.net.httpserver) bound to 127.0.0.1, keeping everything in memory
 * (BackendState) and signing real JWT access tokens (Tokens). Lookups come from JSON files in
 * stubs/data (override the folder with -Dstubs.data=DIR). OTPs and temporary passwords are "sent"
 * by writing them to the log (log(), lastOtp(), lastTemporaryPassword(), and standard output).
 *
 *   MerchantBackend backend = MerchantBackend.start(0);   // any free port
 *   backend.baseUrl();                                    // http://127.0.0.1:PORT, also in -Dstubs.backend.url
 *   backend.stop();
 *
 * Settings (system properties or the setters): stubs.backend.accessTokenSeconds (default 1200),
 * stubs.backend.reviewSeconds (document review delay after the last required upload, default 30,
 * negative = only approve()), stubs.backend.walletOpeningCents (balance of a new wallet, 1000000).
 * Errors are answered in the shape the app's ApiCallback parses into ErrorResponse (errorBody below).
 * GET /agreement-form.pdf serves the merchant agreement form that document upload downloads (a PDF made in code).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.BackendState.Account;
import stubs.backend.BackendState.ApiError;

public final class MerchantBackend {
    private static final int MAX_BODY = 16 * 1024 * 1024;
    private static final Pattern OTP_LINE = Pattern.compile("SMS to (\\d+): your one-time code is (\\d+).*");
    private static final Pattern TEMP_LINE = Pattern.compile("SMS to (\\d+): your temporary password is (\\S+)");
    private static final Gson GSON = new Gson();
    private static final Gson GSON_NULLS = new GsonBuilder().serializeNulls().create();

    private static final List<String> PUBLIC_OR_RESTRICTED = List.of("/api/v1/auth/otp", "/api/v1/merchant/register/partial",
            "/api/v1/auth/login", "/api/v1/auth/refresh", "/api/v1/auth/password/reset", "/api/v1/auth/logout",
            "/api/v1/auth/password/change");
    private static final List<String> SESSION_PATHS = List.of("/api/v1/merchant/register/full", "/api/v1/merchant/all",
            "/api/v1/address", "/api/v1/user/details", "/api/v1/lookup/currency", "/api/v1/lookup/mobile/operator",
            "/api/v1/wallet", "/api/v1/wallet/verification", "/api/v1/topup", "/api/v1/report/transactions",
            "/api/v1/report/transactions/history", "/api/v1/document/status/all", "/api/v1/document/upload");

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendState state;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private MerchantBackend(HttpServer server, Path dataDir) throws IOException {
        this.server = server;
        this.state = new BackendState(read(dataDir, "currencies.json"), read(dataDir, "operators.json"),
                read(dataDir, "addresses.json"), read(dataDir, "accounts.json"), this::log);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "merchant-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 = any free port), with the data in stubs/data or -Dstubs.data. */
    public static MerchantBackend start(int port) {
        return start(port, Paths.get(System.getProperty("stubs.data", "stubs/data")));
    }

    public static MerchantBackend start(int port, Path dataDir) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            MerchantBackend backend = new MerchantBackend(server, dataDir);
            server.start();
            System.setProperty("stubs.backend.url", backend.baseUrl());
            backend.log("STARTED merchant backend at " + backend.baseUrl());
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("merchant backend stand-in could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (baseUrl().equals(System.getProperty("stubs.backend.url"))) System.clearProperty("stubs.backend.url");
    }

    /** Everything the backend logged, oldest first: SMS lines (OTPs, temporary passwords) and events. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The last OTP "sent by SMS" to this number, read from the log; null if none. */
    public String lastOtp(String mobileNumber) {
        return lastFromLog(OTP_LINE, mobileNumber);
    }

    /** The last temporary password "sent by SMS" to this number, read from the log; null if none. */
    public String lastTemporaryPassword(String mobileNumber) {
        return lastFromLog(TEMP_LINE, mobileNumber);
    }

    public MerchantBackend accessTokenSeconds(int seconds) {
        state.accessTokenSeconds = seconds;
        return this;
    }

    public MerchantBackend reviewSeconds(int seconds) {
        state.reviewSeconds = seconds;
        return this;
    }

    public MerchantBackend walletOpeningCents(long cents) {
        state.walletOpeningCents = cents;
        return this;
    }

    /** Back office: verifies the documents and email of the merchant of this account now. */
    public boolean approve(String mobileNumber) {
        return state.approve(mobileNumber);
    }

    /** Balance of the platform account with this number, or -1. */
    public long accountBalanceCents(String mobileNumber) {
        return state.balances(mobileNumber)[0];
    }

    /** Balance of the mobile wallet with this number, or -1. */
    public long walletBalanceCents(String msisdn) {
        return state.balances(msisdn)[1];
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.backend.port", 8480);
        MerchantBackend backend = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("merchant backend stand-in listening at " + backend.baseUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            Map<String, List<String>> query = query(ex.getRequestURI().getRawQuery());
            byte[] raw = readBody(ex.getRequestBody());
            route(ex, method, path, query, raw);
        } catch (ApiError e) {
            send(ex, e.status, "application/json", errorBody(e).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            ApiError err = new ApiError(500, 500, "ServerError", "Internal error: " + e);
            send(ex, 500, "application/json", errorBody(err).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, List<String>> query, byte[] raw) throws IOException {
        switch (method + " " + path) {
            case "POST /api/v1/auth/otp": json(ex, state.otp(body(raw))); return;
            case "POST /api/v1/merchant/register/partial": json(ex, state.partialRegister(body(raw))); return;
            case "POST /api/v1/auth/login": {
                String[] basic = basic(ex.getRequestHeaders().getFirst("Authorization"));
                json(ex, state.login(basic[0], basic[1]));
                return;
            }
            case "POST /api/v1/auth/refresh": {
                String token = ex.getRequestHeaders().getFirst("X-VantageRefreshToken");
                if (token == null || token.isBlank()) token = BackendState.str(body(raw), "RefreshToken", "refreshToken");
                json(ex, state.refresh(token));
                return;
            }
            case "POST /api/v1/auth/password/reset": json(ex, state.passwordReset(body(raw))); return;
            case "GET /agreement-form.pdf": send(ex, 200, "application/pdf", agreementFormPdf()); return;
            case "POST /api/v1/auth/logout": {
                JsonObject claims = claims(ex);
                state.authenticate(claims, true);
                json(ex, state.logout(claims));
                return;
            }
            case "POST /api/v1/auth/password/change": {
                JsonObject claims = claims(ex);
                json(ex, state.passwordChange(state.authenticate(claims, true), claims, body(raw)));
                return;
            }
            default:
                break;
        }
        if (PUBLIC_OR_RESTRICTED.contains(path))
            throw new ApiError(405, BackendState.NOT_FOUND, "MethodNotAllowed", method + " is not allowed on " + path);
        if (!SESSION_PATHS.contains(path)) throw new ApiError(404, BackendState.NOT_FOUND, "NotFound", "No endpoint " + path);
        // Everything else needs a full Bearer session.
        Account acc = state.authenticate(claims(ex), false);
        switch (method + " " + path) {
            case "POST /api/v1/merchant/register/full": json(ex, state.fullRegister(acc, body(raw))); return;
            case "GET /api/v1/merchant/all": json(ex, state.merchants(acc)); return;
            case "GET /api/v1/address": json(ex, state.address(first(query, "digitalCode"))); return;
            case "POST /api/v1/user/details": json(ex, state.userDetails(body(raw))); return;
            case "GET /api/v1/lookup/currency": json(ex, state.currencies); return;
            case "GET /api/v1/lookup/mobile/operator": json(ex, state.operators); return;
            case "GET /api/v1/wallet": json(ex, state.wallets(acc)); return;
            case "POST /api/v1/wallet": json(ex, state.addWallet(acc, body(raw))); return;
            case "DELETE /api/v1/wallet": json(ex, state.deleteWallet(acc, first(query, "reference"))); return;
            case "POST /api/v1/wallet/verification": json(ex, state.verifyWallet(acc, body(raw))); return;
            case "POST /api/v1/topup": json(ex, state.topup(acc, body(raw))); return;
            case "GET /api/v1/report/transactions": {
                String size = first(query, "size");
                json(ex, state.transactions(acc, size == null ? 100 : parseInt(size, "size")));
                return;
            }
            case "POST /api/v1/report/transactions/history": json(ex, state.history(acc, body(raw))); return;
            case "GET /api/v1/document/status/all": json(ex, state.documentStatus(acc, query.get("documentType"))); return;
            case "POST /api/v1/document/upload": {
                Part file = filePart(ex.getRequestHeaders().getFirst("Content-Type"), raw);
                String text = state.upload(acc, first(query, "documentType"), file == null ? null : file.fileName,
                        file == null ? null : file.contentType, file == null ? null : file.data);
                send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            default:
                throw new ApiError(405, BackendState.NOT_FOUND, "MethodNotAllowed", method + " is not allowed on " + path);
        }
    }

    // ---------------------------------------------------------------- HTTP helpers

    /**
     * The error body, in the shape of the app's ErrorResponse (all keys always present):
     * {"errorCode":104,"message":"...","type":"InvalidCredentials","title":"Unauthorized","status":401,
     *  "errors":null,"traceId":"...","metadata":"..."}. errors holds field → messages for validation
     * failures; metadata repeats the message (the app shows metadata first), except for 103, where
     * it is the access token of the password-change session.
     */
    static String errorBody(ApiError e) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("errorCode", e.code);
        out.put("message", e.getMessage());
        out.put("type", e.type);
        out.put("title", title(e.status));
        out.put("status", e.status);
        out.put("errors", e.errors);
        out.put("traceId", UUID.randomUUID().toString().replace("-", ""));
        out.put("metadata", e.metadata);
        return GSON_NULLS.toJson(out);
    }

    private static String title(int status) {
        switch (status) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            case 422: return "Unprocessable Entity";
            default: return "Server Error";
        }
    }

    private JsonObject claims(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return state.verify(auth.substring(7).trim());
    }

    private static String[] basic(String auth) {
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                if (colon > 0) return new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
            } catch (IllegalArgumentException ignored) {
                // falls through to the 104 below
            }
        }
        throw new ApiError(401, BackendState.INVALID_CREDENTIALS, "InvalidCredentials", "Invalid username or password");
    }

    private static JsonObject body(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new ApiError(400, BackendState.VALIDATION, "MalformedJson", "The request body is not a JSON object");
    }

    private static void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new ApiError(413, BackendState.VALIDATION, "TooLarge", "The request body is too large");
        }
        return out.toByteArray();
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static String first(Map<String, List<String>> query, String key) {
        List<String> v = query.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static int parseInt(String s, String field) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, BackendState.VALIDATION, "ValidationFailed", field + " must be a whole number");
        }
    }

    private static final class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    /** The multipart part named "file" (or the first part with a file name); null if there is none. */
    private static Part filePart(String contentType, byte[] body) {
        String boundary = null;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (m.find()) boundary = m.group(1);
        else if (body.length > 2 && body[0] == '-' && body[1] == '-') {   // no boundary in the header: take the body's first line
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (eol > 2) boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        if (boundary == null) return null;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Part found = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, crlf2, start);
            if (headersEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
            p.name = name.find() ? name.group(1) : null;
            p.fileName = file.find() ? file.group(1) : null;
            p.contentType = type.find() ? type.group(1) : "application/octet-stream";
            p.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            if ("file".equals(p.name)) return p;
            if (found == null && p.fileName != null) found = p;
            pos = next + 2;
        }
        return found;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The merchant agreement form the app downloads (merchants.agreementForm.url): a one-page PDF made here. */
    static byte[] agreementFormPdf() {
        String text = "BT /F1 18 Tf 72 770 Td (Merchant Agreement Form) Tj 0 -30 Td /F1 11 Tf (Sign and upload it as AgreementForm.) Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---------------------------------------------------------------- log and data

    private void log(String line) {
        log.add(line);
        System.out.println("[merchant-backend " + Instant.now() + "] " + line);
    }

    private String lastFromLog(Pattern pattern, String mobileNumber) {
        String key = BackendState.msisdn(mobileNumber);
        List<String> lines = log();
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher m = pattern.matcher(lines.get(i));
            if (m.matches() && m.group(1).equals(key)) return m.group(2);
        }
        return null;
    }

    private static JsonArray read(Path dir, String name) throws IOException {
        Path file = dir.resolve(name);
        if (!Files.isRegularFile(file))
            throw new IOException("missing " + file.toAbsolutePath() + " (run from the project folder or set -Dstubs.data=DIR)");
        return JsonParser.parseString(Files.readString(file)).getAsJsonArray();
    }
}
