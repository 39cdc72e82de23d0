package app.core;


public final class ProtoMessageLite extends GeneratedMessage3 {
	private static final ProtoMessageLite DEFAULT_INSTANCE;

	static {
    final ProtoMessageLite default_instance = new ProtoMessageLite();
    DEFAULT_INSTANCE = default_instance;
    GeneratedMessage3.registerDefaultInstance(ProtoMessageLite.class, default_instance);
  }

  @Override
  public final Object dynamicMethod(final int i) {
    final int i2 = i - 1;
    if (i2 != 0) {
      if (i2 == 2) {
				final ProtoMessageLite defaultType = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultType, "\u0004\0", null);
      } else if (i2 != 3) {
        if (i2 != 4) {
          if (i2 == 5) {
            return DEFAULT_INSTANCE;
          }
          throw null;
        }
        return new DefaultAdapter(DEFAULT_INSTANCE);
      } else {
        return new ProtoMessageLite();
      }
    } else {
      return (byte) 1;
    }
  }
}
