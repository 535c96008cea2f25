package com.dynatrace.android.sessionreplay.core.connection.restclient;

import java.util.Map;

public interface RestClient {
    /**
     * Query parameters come before headers, as SyncRestClient and its caller pass them; the flag
     * is the certificate validation setting.
     */
    Response post(String url,
                  byte[] payload,
                  Map<String, String> queryParameter,
                  Map<String, String> header,
                  boolean certificateValidation);
}
