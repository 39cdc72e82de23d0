/*
 * Message type with no fields on GeneratedMessage3 that registers its shared default instance at
 * class load. dynamicMethod returns that instance, a new instance, a builder or message info with
 * no field objects for codes 1 and 3 to 6, and throws for any other code.
 */
package app.core;

public final class AdSettingsMessage extends GeneratedMessage3
{
  private static final AdSettingsMessage defaultInstance = new AdSettingsMessage();

  static
  {
    GeneratedMessage3.registerDefaultInstance(AdSettingsMessage.class, defaultInstance);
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
      return new DefaultAdapter(defaultInstance);
    case 6:
      return defaultInstance;
    }
  }
}
