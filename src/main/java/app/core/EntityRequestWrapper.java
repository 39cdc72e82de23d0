/*
 * Wraps an HTTP message as an entity-enclosing request, keeping its body in a RequestEntity and
 * deriving repeatability and Expect: 100-continue from that state.
 */
package app.core;

public final class EntityRequestWrapper extends HttpEntityEnclosingRequest implements EntityRequest {
    public RequestEntity entity;
    public boolean entityStreamed;

    public EntityRequestWrapper(HttpMessage2 message) throws SetupException {
        super(message);
    }

    @Override
    public boolean isRepeatable() {
        // Repeatable when there is no body, when the wrapped body is repeatable, or when it has
        // not been streamed yet.
        return this.entity == null || this.entity.entity.isRepeatable() || !this.entityStreamed;
    }

    @Override
    public boolean expectContinue() {
        ElementOwner expect = this.getFirstHeader("Expect");
        return expect != null && "100-continue".equalsIgnoreCase(expect.getValue());
    }

    @Override
    public HttpBody getEntity() {
        return this.entity;
    }

    @Override
    public void setEntity(HttpBody entity) {
        // A null body clears the entity; any other body is wrapped with this request as owner, and
        // the streamed flag is reset.
        this.entity = entity != null ? new RequestEntity(this, entity) : null;
        this.entityStreamed = false;
    }
}
