package app.core;

public abstract class HmacKeyRegistry {
    public static final ProtoEntry hmacParamsEntry;
    public static final ProtoEntry hmacKeyEntry;
    public static final KeyTypeInfo hmacKeyTypeUrl;
    public static final int keyVersion;
    public static final KeyFormatFactory keyFormatFactory;
    public static final KeyTemplateFactory keyTemplateFactory;

    static {
        hmacParamsEntry = new ProtoEntry(ScheduledItem.class, KeyProto.class, new ErrorLogger(21));
        hmacKeyEntry = new ProtoEntry(ScheduledItem.class, Constants5.class, new ErrorLogger(22));
        RegistryInit.registerAll();
        hmacKeyTypeUrl =
                new KeyTypeInfo(
                        "type.googleapis.com/google.crypto.tink.HmacKey",
                        Constants5.class,
                        KeyMaterialType.SYMMETRIC);
        keyVersion = 2;
        keyFormatFactory =
                new KeyFormatFactory();
        keyTemplateFactory =
                new KeyTemplateFactory();
    }
}
