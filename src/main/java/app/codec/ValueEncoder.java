/*
 * Same encode signature as the object encoder, but taking an untyped value context.
 */
package app.codec;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object obj, Object valueContext) throws IOException;
}
