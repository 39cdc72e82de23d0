/*
 * Message class with one default instance, registered with GeneratedMessage3 when the class loads.
 * dynamicMethod answers numbered requests from the runtime: 1 returns the byte 1, 3 message info
 * built over the default, 4 a fresh instance, 5 an adapter over the default, and 6 the default
 * itself. Any other number throws a NullPointerException through throw null.
 */
package app.core;

public final class SettingsProto4 extends GeneratedMessage3 {
  private static final SettingsProto4 DEFAULT_INSTANCE;
  private int flags;
  static {
    DEFAULT_INSTANCE = new SettingsProto4();
    GeneratedMessage3.registerDefaultInstance(SettingsProto4.class, DEFAULT_INSTANCE);
  }
  private int version;
  private ProtoBytes header;
  private ProtoBytes footer;

  @Override
  public final Object dynamicMethod(int method) {
    switch (method) {
      case 1:  return (byte) 1;
      case 3:  return new RawMessageInfo(
          DEFAULT_INSTANCE,
          "",
          new Object[] { "", "", "", "", FieldTypes.VERIFIER });
      case 4:  return new SettingsProto4();
      case 5:  return new DefaultAdapter(DEFAULT_INSTANCE); 
      case 6:  return DEFAULT_INSTANCE; 
      default:
        throw null;
    }
  }
}
