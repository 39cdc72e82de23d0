package app.core;

/**
 * Message info of lite messages: kind 0 serves every GeneratedMessage3 class from its default
 * instance, kind 1 serves none.
 */
public final class BasicInfoFactory implements LiteSchemaInfoFactory {
    public static final BasicInfoFactory INSTANCE = new BasicInfoFactory(0);
    public final int kind;

    public BasicInfoFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isSupported(Class cls) {
        return kind == 0 && GeneratedMessage3.class.isAssignableFrom(cls);
    }

    @Override
    public RawMessageInfo liteSchemaInfoFor(Class cls) {
        if (kind != 0) {
            throw new IllegalStateException("This should never be called.");
        }
        return new MessageInfoSource().infoFor(cls);
    }
}
