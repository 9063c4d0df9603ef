/*
 * Runs an ad request for a query, either through the client of a supplied callback holder on the
 * background executor or directly through a loader built from a resolved URL.
 */
package unnamed;

import android.content.Context;

public final class AdLoadTask extends BackgroundTask {

    public final CallbackHolder callback;
    public final String query;
    public final AdRequestLoader loader;

    public AdLoadTask(final Context context, final String url, final String query, final CallbackHolder callbackHolder) {
        super();
        // The URL is resolved once here, so execute always uses the loader built at construction.
        this.loader = new AdRequestLoader(context, AdServices.instance.utilities.resolveUrl(context, url));
        this.query = query;
        this.callback = callbackHolder;
    }

    @Override
    public final void execute() {
        final String query = this.query;
        final CallbackHolder callback = this.callback;
        final AdRequestLoader loader = this.loader;
        if (callback != null) {
            final RequestClient client = (RequestClient) callback.client;
            new RequestContext(client, loader, AdExecutors.background, null, null, (byte) 19, false).send(query);
            return;
        }
        // Without a callback holder, the loader runs the query with no listener.
        loader.load(query, null);
    }
}
