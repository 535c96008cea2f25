/*
 * Contract for encoding an object with an untyped context; encoding may throw IOException.
 */
package app.codec;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object obj, Object objectEncoderContext) throws IOException;
}
