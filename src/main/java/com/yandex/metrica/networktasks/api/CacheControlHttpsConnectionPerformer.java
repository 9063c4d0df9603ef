/*
 * Sends an HTTPS request carrying the client's stored ETag and reports the result through Client
 * callbacks. Status 200 passes on the new ETag and body, 304 reports unchanged content, and any
 * other status or thrown error ends in onError.
 */
package com.yandex.metrica.networktasks.api;

import http.HttpClient;

import com.yandex.metrica.network.Response;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class CacheControlHttpsConnectionPerformer {

    public final HttpClient httpClient;
    public final SSLSocketFactory sslSocketFactory;

    public CacheControlHttpsConnectionPerformer() {
        httpClient = new HttpClient();
        sslSocketFactory = null;
    }

    /**
     * onError runs whenever neither branch sets handled, including when onResponse or
     * onNotModified itself throws.
     */
    public final void performRequest(String url, Client client) {
        boolean handled = false;
        try {
            Response response = httpClient.request(client.getOldETag(), url, sslSocketFactory);
            switch (response.b) {
                case 200:
                    // Fall back to an empty ETag when the header is missing
                    String newETag = "";
                    // Only the first ETag value is used; a missing list, an empty list or a null
                    // first entry keeps the empty fallback.
                    List<String> newETags = (List<String>) response.e.get("ETag");
                    if (newETags != null && newETags.size() > 0) {
                        String eTag = newETags.get(0);
                        if (eTag != null) {
                            newETag = eTag;
                        }
                    }
                    client.onResponse(newETag, response.c);
                    handled = true;
                    break;
                case 304:
                    client.onNotModified();
                    handled = true;
                    break;
            }
        } catch (Throwable ignored) {
        }
        if (!handled) {
            client.onError();
        }
    }

    /**
     * getOldETag is read once, before the request is sent.
     */
    public interface Client {

        String getOldETag();

        void onResponse(String eTag, byte[] data);

        void onNotModified();

        void onError();
    }
}
