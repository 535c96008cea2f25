/*
 * Turns a byte array into a hash string whose format implementations define.
 */
package com.dynatrace.android.sessionreplay.data.screenshots.hashing;

public interface ByteArrayHasher {
    String hash(byte[] data);
}
