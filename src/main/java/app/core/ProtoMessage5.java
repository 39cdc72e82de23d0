package app.core;

public final
class ProtoMessage5 extends d25 {
    private static final ProtoMessage5 DEFAULT_INSTANCE = new ProtoMessage5();

    private int zzd;

    private Object zzf;

    private ProtoList zzg;

    private ProtoList zzh;

    private int zzi;

    private int zze = 0;

    @Override
    public final Object f(int i) {
        switch (i - 1) {
            case 3:
                return new ProtoMessage5();
            case 4:
                return new ProtoDefault(DEFAULT_INSTANCE);
            case 2:
                Object[] objects = {"",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    FieldTypes.DEFAULT,
                                    BoolHolder.class};
                return new c35(DEFAULT_INSTANCE, "", objects);
            case 0:
                return (byte) 1;
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    static { d25.k(ProtoMessage5.class,
                   DEFAULT_INSTANCE); }

}
