package app.core;

import com.google.crypto.tink.shaded.protobuf.b;

public final class VersionedParamsProto extends b {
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
    return params_ == null ? ParamsProto.getDefaultInstance() : params_;
  }

  public static VersionedParamsProto parseFrom(
      ProtoBytes data,
      ProtoExtensionRegistry extensionRegistry) {
    return (VersionedParamsProto) b.s(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  private static final VersionedParamsProto DEFAULT_INSTANCE;

  static {
    VersionedParamsProto defaultInstance = new VersionedParamsProto();
    DEFAULT_INSTANCE = defaultInstance;
    b.u(
        VersionedParamsProto.class, defaultInstance);
  }

  private static volatile ProtoParser PARSER;

  public static ProtoParser parser() {
    return DEFAULT_INSTANCE.l();
  }

  @Override
  public final Object i(
      int method) {
    switch (EnumSwitch.ordinal(method)) {
      case 3:
      {
        return new VersionedParamsProto();
      }
      case 4:
      {
        return new VersionedParamsBuilder(DEFAULT_INSTANCE);
      }
      case 5:
      {
        return DEFAULT_INSTANCE;
      }
      case 6:
      {
        ProtoParser parser = PARSER;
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
        return new ProtoMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 0: {
        return (byte) 1;
      }
    }
    throw null;
  }

  public static VersionedParamsBuilder newBuilder() {
    return (VersionedParamsBuilder) DEFAULT_INSTANCE.h();
  }

  public static void setParams(VersionedParamsProto element, ParamsProto instance
  ) {
    element.params_ = instance;
    element.bitField0_ |= 0x00000001;
  }
}
