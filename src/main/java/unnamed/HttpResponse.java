/*
 * Holds the result of one HTTP call: its request, protocol, status, headers, body and trailers,
 * plus links to related responses and send and receive times. The constructor rejects missing
 * required parts and derives the success flag from the status code. The only field set after
 * construction is the lazily parsed cache policy. newBuilder copies every field into a
 * ResponseBuilder so a changed response can be made. Closing the response closes its body.
 */
package unnamed;

import java.io.Closeable;

public final class HttpResponse implements Closeable {
    public final HttpRequest request;
    public final HttpProtocol protocol;
    public final String message;
    public final int code;
    public final TlsHandshake handshake;
    public final HeaderList headers;
    public final HttpBody body;
    public final ResponseSource networkResponse;
    public final HttpResponse cacheResponse;
    public final HttpResponse priorResponse;
    public final HttpResponse followUp;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;
    public final HttpExchange exchange;
    public final boolean successful;
    public final TrailersSource trailers;
    public CachePolicy cacheControl;

    public HttpResponse(HttpRequest request, HttpProtocol protocol, String message, int code, TlsHandshake handshake, HeaderList headers, HttpBody body, ResponseSource networkResponse, HttpResponse cacheResponse, HttpResponse priorResponse, HttpResponse followUp, long sentRequestAtMillis, long receivedResponseAtMillis, HttpExchange exchange, TrailersSource trailers) {
        // Calling getClass() throws NullPointerException right away for these five required
        // references. The other arguments are not checked.
        request.getClass();
        protocol.getClass();
        message.getClass();
        body.getClass();
        trailers.getClass();
        this.request = request;
        this.protocol = protocol;
        this.message = message;
        this.code = code;
        this.handshake = handshake;
        this.headers = headers;
        this.body = body;
        this.networkResponse = networkResponse;
        this.cacheResponse = cacheResponse;
        this.priorResponse = priorResponse;
        this.followUp = followUp;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
        this.exchange = exchange;
        this.trailers = trailers;
        // Success covers 2xx only. For example, 200 and 299 are successful, while 199 and 300 are
        // not.
        this.successful = 200 <= code && code < 300;
    }

    /**
     * Parses the cache policy from the headers on the first call and stores it in cacheControl.
     * Later calls return the stored value. There is no locking, so concurrent first calls may each
     * parse.
     */
    public final CachePolicy getCacheControl() {
        CachePolicy cached = this.cacheControl;
        if (cached != null) {
            return cached;
        }
        int i = CachePolicy.UNSET;
        CachePolicy parsed = CachePolicyParser.parse(this.headers);
        this.cacheControl = parsed;
        return parsed;
    }

    @Override
    public final void close() {
        this.body.close();
    }

    public final ResponseBuilder newBuilder() {
        // The -1 code and the empty body and trailers set first are overwritten below with this
        // response's values.
        ResponseBuilder builder = new ResponseBuilder(0);
        builder.code = -1;
        builder.body = HttpBody.EMPTY;
        builder.trailers = TrailersSource.NONE;
        builder.request = this.request;
        builder.protocol = this.protocol;
        builder.code = this.code;
        builder.message = this.message;
        builder.handshake = this.handshake;
        builder.headers = HeaderLists.toBuilder(this.headers);
        builder.body = this.body;
        builder.networkResponse = this.networkResponse;
        builder.cacheResponse = this.cacheResponse;
        builder.priorResponse = this.priorResponse;
        builder.followUp = this.followUp;
        builder.sentRequestAtMillis = this.sentRequestAtMillis;
        builder.receivedResponseAtMillis = this.receivedResponseAtMillis;
        builder.exchange = this.exchange;
        builder.trailers = this.trailers;
        return builder;
    }

    @Override
    public final String toString() {
        return "Response{protocol=" + this.protocol + ", code=" + this.code + ", message=" + this.message + ", url=" + this.request.url + "}";
    }
}
