/*
 * Applies one method parameter to a RequestBuilder, chosen by mode: mode 0 adds every header in a
 * Headers value, and any other mode sets the builder's relative URL. A null value in either mode
 * throws the exception returned by retrofit2.d.j, built from the method, the parameter index and a
 * message.
 */
package app.retrofit.adapter;

import app.handler.CollectionsFactory;

import java.lang.reflect.Method;

import okhttp3.Headers;

public final class HeadersHandler extends CollectionsFactory {
    public final int mode;
    public final Method method;
    public final int paramIndex;

    public HeadersHandler(Method method, int paramIndex, int mode) {
        this.mode = mode;
        this.method = method;
        this.paramIndex = paramIndex;
    }

    @Override
    public final void apply(RequestBuilder builder, Object o) {
        switch (this.mode) {
            case 0:
                Headers headers = (Headers)o;
                if (headers == null) {
                    Object[] args = new Object[0];
                    throw retrofit2.d.j(this
                            .method, this.paramIndex, "Headers parameter must not be null.", args);
                }

                builder.headersBuilder.addAll(headers);
                return;
            default:
                if (o == null) {
                    Object[] args = new Object[0];
                    throw retrofit2.d.j(this
                            .method, this.paramIndex, "@Url parameter is null.", args);
                }

                // Any non-null object is accepted, and its toString becomes the relative URL.
                builder.relativeUrl = o.toString();
        }
    }
}
