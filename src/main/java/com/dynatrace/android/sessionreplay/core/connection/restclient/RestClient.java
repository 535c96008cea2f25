package com.dynatrace.android.sessionreplay.core.connection.restclient;

import java.util.Map;

public interface RestClient {
    /**
     * The flag tells the client whether the response is expected to use chunked transfer encoding.
     */
    Response post(String url,
                  byte[] payload,
                  Map<String, String> header,
                  Map<String, String> queryParameter,
                  boolean expectChunkedTransferEncoding);
}
