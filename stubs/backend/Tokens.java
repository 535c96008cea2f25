/*
 * STAND-IN (stubs/): part of the in-memory replacement for the merchant backend, which cannot be had.
 * It exists only for runs and tests on this machine. This file makes and checks the access tokens:
 * real JWTs (header.payload.signature, base64url, HMAC-SHA256 with a random key per run) carrying the
 * claims the app decodes into com.ralnerel.merchants.utils.Mobile (mobile_number, email_address,
 * merchant_reference, expiresAt in epoch milliseconds) plus the standard sub/iat/exp/jti/iss.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Tokens {
    private static final String HEADER = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.US_ASCII));
    private final byte[] key = new byte[32];
    private final Gson gson = new Gson();

    Tokens(SecureRandom random) {
        random.nextBytes(key);
    }

    /** Signs the claims. Null claims are left out, so the app reads a missing merchant_reference as null. */
    String sign(Map<String, Object> claims) {
        String payload = b64(asciiJson(gson.toJson(claims)).getBytes(StandardCharsets.US_ASCII));
        String unsigned = HEADER + "." + payload;
        return unsigned + "." + b64(hmac(unsigned));
    }

    /** The claims of a well-formed token with a good signature that has not expired; otherwise null. */
    JsonObject verify(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3 || !HEADER.equals(parts[0])) return null;
        try {
            byte[] sig = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(sig, hmac(parts[0] + "." + parts[1]))) return null;
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!claims.has("expiresAt") || claims.get("expiresAt").getAsLong() <= System.currentTimeMillis()) return null;
            return claims;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Escapes non-ASCII and the characters '?', '~' and DEL inside the JSON ('>' is already escaped
     * by Gson). ASCII text without those bytes never yields '-' or '_' in base64url, so the payload
     * is also valid plain base64: helpers/global/Api.kt setData decodes it with Base64.DEFAULT.
     */
    private static String asciiJson(String json) {
        StringBuilder out = new StringBuilder(json.length() + 16);
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c > 0x7D || c == '?') out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }
}
