/*
 * Request base that carries an optional body and recognises an Expect: 100-continue header; when a
 * body is set, cloning replaces the copy's body with the result of DrawableUtils.cloneObject.
 */
package app.core;

public abstract class EntityRequestBase extends org.apache.http.client.methods.a implements EntityRequest {
    private HttpBody entity;

    @Override
    public Object clone() throws CloneNotSupportedException {
        EntityRequestBase copy = (EntityRequestBase) super.clone();
        HttpBody entity = this.entity;
        if (entity != null) {
            copy.entity = (HttpBody) DrawableUtils.cloneObject(entity);
        }
        return copy;
    }

    @Override // app.core.EntityRequest
    public boolean expectContinue() {
        ElementOwner firstHeader = getFirstHeader("Expect");
        // The header value is compared without regard to case, and a request with no Expect header
        // gives false.
        return firstHeader != null && "100-continue".equalsIgnoreCase(firstHeader.getValue());
    }

    @Override // app.core.EntityRequest
    public HttpBody getEntity() {
        return this.entity;
    }

    @Override // app.core.EntityRequest
    public void setEntity(HttpBody entity) {
        this.entity = entity;
    }
}
