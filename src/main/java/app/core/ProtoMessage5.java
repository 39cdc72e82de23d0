/*
 * Message type whose dynamicMethod maps an integer code to a new instance, an adapter, field info
 * or the shared default instance.
 */
package app.core;

public final
class ProtoMessage5 extends GeneratedMessage3 {
    /**
     * Built before the static block registers it, because static initializers run in textual
     * order.
     */
    private static final ProtoMessage5 DEFAULT_INSTANCE = new ProtoMessage5();

    private int zzd;

    private Object zzf;

    private ObjectArrayList zzg;

    private ObjectArrayList zzh;

    private int zzi;

    private int zze = 0;

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are shifted by one: i = 1 gives byte 1, i = 3 field info, i = 4 a new message, i =
        // 5 an adapter, i = 6 the default.
        switch (i - 1) {
            case 3:
                return new ProtoMessage5();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 2:
                Object[] objects = {"",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    FieldTypes.DEFAULT,
                                    GeneratedMessage3.class};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 0:
                return (byte) 1;
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any other code, such as 2, throws a NullPointerException.
                throw null;
        }
    }

    static { GeneratedMessage3.registerDefaultInstance(ProtoMessage5.class,
                   DEFAULT_INSTANCE); }

}
