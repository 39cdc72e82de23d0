package app.core;

/**
 * The body of a wrapped request; marks the request's body as streamed once it is written.
 */
public final class RequestEntity extends HttpBody {
    public final EntityRequestWrapper owner;
    public final HttpBody entity;

    public RequestEntity(EntityRequestWrapper owner, HttpBody entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public boolean isRepeatable() {
        return entity.isRepeatable();
    }
}
