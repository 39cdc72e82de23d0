/*
 * Generated-style message class whose single default instance is created and registered with
 * GeneratedMessage3 when the class loads. dynamicMethod answers the base class's numbered
 * requests, with methodId minus one selecting the case. So 1 returns the byte 1, 3 the message
 * schema info, 4 a new instance, 5 a DefaultAdapter over the default instance, and 6 the default
 * instance itself.
 */
package app.core;

public final class SettingsProto extends GeneratedMessage3 {
    private static final SettingsProto zzb;

    static {
        zzb = new SettingsProto();
        GeneratedMessage3.registerDefaultInstance(SettingsProto.class, zzb);
    }

    private int zzd;
    private Object zzf;
    private int zzg;
    private int zzh;
    private int zzi;
    private int zze = 0;

    @Override
    public final Object dynamicMethod(int methodId) {
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] info =
                        new Object[]{
                                "",
                                "",
                                "",
                                "",
                                "",
                                FieldTypes.VERIFIER,
                                "",
                                FieldTypes.DEFAULT,
                                ProtoMessage1.class,
                                ProtoMessage2.class,
                                SchemaMessage.class,
                                ProtoMessage5.class,
                                ProtoMessage3.class
                        };
                return new RawMessageInfo(zzb, "", info);
            }
            case 3:
                return new SettingsProto();
            case 4:
                return new DefaultAdapter(zzb);
            case 5:
                return zzb;
            default:
                // Any other id ends in a NullPointerException from throw null.
                throw null;
        }
    }
}
