package app.core;

import com.google.android.gms.common.api.Api;

/**
 * Holder of the Common API key and definition.
 */
public abstract class CommonApiHolder {
    /**
     * Built once at class load. CLIENT_KEY ties clients to the API registered as "Common.API".
     */
    public final static Api.ClientKey CLIENT_KEY
        = new Api.ClientKey();
    public final static Api API
        = new Api("Common.API", new CommonClientBuilder(), CLIENT_KEY);
    public final static ApiClientBuilder CONNECTION_MANAGER
        = new ApiClientBuilder();
}
