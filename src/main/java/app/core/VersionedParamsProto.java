/*
 * Implements a protobuf-lite style message with an int32 version field and a ParamsProto params
 * field, recording in a bit field whether params was set. A single default instance, registered in
 * the static initializer, backs parsing, building and schema lookup through dynamicMethod's
 * numbered switch.
 */
package app.core;

public final class VersionedParamsProto extends GeneratedMessage3 {
  private int bitField0_;
  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;
  /**
 * int32 version = 1;
 */
  public final int getVersion() {
    return version_;
  }

  public static final int PARAMS_FIELD_NUMBER = 2;
  private ParamsProto params_;

  public final ParamsProto getParams() {
    // An unset params field reads as ParamsProto's default instance, so this getter never returns
    // null.
    return params_ == null ? ParamsProto.getDefaultInstance() : params_;
  }

  private static final VersionedParamsProto DEFAULT_INSTANCE;

  static {
    VersionedParamsProto defaultInstance = new VersionedParamsProto();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessage3.registerDefaultInstance(
        VersionedParamsProto.class, defaultInstance);
  }

  private static volatile ProtoParser PARSER;

  public static ProtoParser parser() {
    // Passing 7 lands on case 6 after the minus-one shift and returns the lazily created parser.
    return (ProtoParser) DEFAULT_INSTANCE.dynamicMethod(7);
  }

  @Override
  public final Object dynamicMethod(
      int method) {
    // Cases are shifted by one: method 1 returns the flag 1, 3 the schema info, 4 a new message, 5
    // a builder, 6 the default instance and 7 the parser; any other value reaches throw null and
    // raises NullPointerException.
    switch (method - 1) {
      case 3:
      {
        return new VersionedParamsProto();
      }
      case 4:
      {
        return new DefaultAdapter(DEFAULT_INSTANCE);
      }
      case 5:
      {
        return DEFAULT_INSTANCE;
      }
      case 6:
      {
        ProtoParser parser = PARSER;
        // Double-checked locking on the volatile PARSER field makes concurrent first calls end up
        // with a single parser.
        if (parser == null) {
          synchronized (VersionedParamsProto.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser = new DefaultProtoParser();
            }
          }
        }
        return parser;
      }
      case 2:
      {
        Object[] objects = new Object[]{
            "bitField0_",
            "version_",
            "params_",
        };
        String info =
            "";
        return new RawMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 0: {
        return (byte) 1;
      }
    }
    throw null;
  }

  public static DefaultAdapter newBuilder() {
    // Builders come from the registered default instance through createBuilder.
    return (DefaultAdapter) DEFAULT_INSTANCE.createBuilder();
  }

  public static void setParams(VersionedParamsProto element, ParamsProto instance
  ) {
    element.params_ = instance;
    // Bit 0 of bitField0_ records that params was set.
    element.bitField0_ |= 0x00000001;
  }
}
