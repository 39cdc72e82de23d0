package app.core;

public final class AdSettingsMessage extends LiteMessageBase
{
  private static final AdSettingsMessage defaultInstance = new AdSettingsMessage();

  static
  {
    LiteMessageBase.registerDefaultInstance(AdSettingsMessage.class, defaultInstance);
  }

  @Override
  public final Object dynamicMethod(int i) {
    switch (i) {
    default:
      throw null;
    case 1:
      return (byte) 1;
    case 3:
      Object[] arrayOfObject = null;
      return new RawMessageInfo(defaultInstance, "", arrayOfObject);
    case 4:
      return new AdSettingsMessage();
    case 5:
      return new DefaultInstanceProvider(defaultInstance);
    case 6:
      return defaultInstance;
    }
  }
}
