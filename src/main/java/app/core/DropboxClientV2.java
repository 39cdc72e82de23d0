package app.core;

/** Dropbox API v2 client of the signed-in user: its file routes (api) and its account routes (quota). */
public final class DropboxClientV2 {
    /** The file routes (an ObjectWrapper over the client). */
    public final Object api;
    /** The account routes: the client that the space usage call goes through. */
    public final Object quota;

    public DropboxClientV2(DropboxRequestConfig requestConfig, Credential credential) {
        DropboxClient client = new DropboxClient(requestConfig, credential);
        api = new ObjectWrapper((Object) client);
        quota = client;
    }
}
