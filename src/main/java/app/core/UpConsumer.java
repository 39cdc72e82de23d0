/*
 * Accepts results expected to be UpdateResult; both kinds only cast and call getClass, so another
 * type throws ClassCastException and null throws NullPointerException. The two-argument
 * constructor sets kind 0, the other kind 1.
 */
package app.core;

public final class UpConsumer implements ResultConsumer {
    public final int kind;

    public UpConsumer(Logger2 logger2, XChaCha20Poly1305Handler xChaCha20Poly1305Handler) {
        this.kind = 0;
    }

    public UpConsumer(XChaCha20Poly1305Handler xChaCha20Poly1305Handler) {
        this.kind = 1;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((UpdateResult) obj).getClass();
                return;
            default:
                ((UpdateResult) obj).getClass();
                return;
        }
    }
}
