/*
 * Message type on GeneratedMessage3 whose private fields sit beside a bitField of presence bits;
 * it registers its default instance when the class loads. Each static setter writes one field and
 * sets that field's bit, so presence is recorded apart from the value. newBuilder starts a
 * DefaultAdapter builder from the default instance, toBuilder starts one from this message, and
 * dynamicMethod serves the same numbered codes as the other GeneratedMessage3 subclasses.
 */
package app.core;

public final class SettingsMessage2 extends GeneratedMessage3
{
  private static final SettingsMessage2 defaultInstance = new SettingsMessage2();
  private int bitField;
  private int count_;
  private long endTime_;
  private boolean enabled_;
  private int level_;
  private int mode_;
  private String name_ = "";
  private long startTime_;
  private String summary_ = "";
  private String title_ = "";
  private long timestamp_;
  private long duration_;

  static
  {
    GeneratedMessage3.registerDefaultInstance(SettingsMessage2.class, defaultInstance);
  }

  public static void setMode(SettingsMessage2 message, int value)
  {
    // Bits are name 1, title 2, summary 4, count 8, startTime 0x10, endTime 0x20, enabled 0x40,
    // mode 0x80, level 0x100, timestamp 0x200 and duration 0x400. Setting mode to 0 still marks it
    // present.
    message.bitField |= 0x80;
    message.mode_ = value;
  }

  public static void setLevel(SettingsMessage2 message, int value)
  {
    message.bitField |= 0x100;
    message.level_ = value;
  }

  public static void setCount(SettingsMessage2 message, int value)
  {
    message.bitField |= 8;
    message.count_ = value;
  }

  public static void setStartTime(SettingsMessage2 message, long value)
  {
    message.bitField |= 0x10;
    message.startTime_ = value;
  }

  public static void setEndTime(SettingsMessage2 message, long value)
  {
    message.bitField |= 0x20;
    message.endTime_ = value;
  }

  public static void setDuration(SettingsMessage2 message, long value)
  {
    message.bitField |= 0x400;
    message.duration_ = value;
  }

  public static void setDefaultTimestamp(SettingsMessage2 message)
  {
    message.bitField |= 0x200;
    message.timestamp_ = 772604006L;
  }

  public static void setSummary(SettingsMessage2 message, String value)
  {
    // getClass throws NullPointerException for a null value before any bit is set.
    value.getClass();
    message.bitField |= 4;
    message.summary_ = value;
  }

  public static void setDisabled(SettingsMessage2 message)
  {
    message.bitField |= 0x40;
    // Marks enabled as present with the value false, which differs from an unset field whose
    // default is also false.
    message.enabled_ = false;
  }

  public static void setEmptyName(SettingsMessage2 message)
  {
    message.bitField |= 1;
    message.name_ = "";
  }

  public static void setTitle(SettingsMessage2 message, String value)
  {
    message.bitField |= 2;
    message.title_ = value;
  }

  /** A builder that starts from a copy of this message, which itself stays unchanged. */
  public final DefaultAdapter toBuilder()
  {
    // The builder is created from this message, and this message's fields are then merged into the
    // builder's instance.
    DefaultAdapter builder = (DefaultAdapter) createBuilder();
    SchemaRegistry.INSTANCE.schemaFor(SettingsMessage2.class).merge(builder.instance, this);
    return builder;
  }

  public static DefaultAdapter newBuilder()
  {
    return (DefaultAdapter) defaultInstance.createBuilder();
  }

  @Override
  public final Object dynamicMethod(int paramInt)
  {
    switch (paramInt)
    {
    default:
      // throw null raises NullPointerException for any code not listed.
      throw null;
    case 1:
      return (byte) 1;
    case 3:
      Object[] arrayOfObject = { "", "", "", "", "", "", "", "", "", "", "" };
      return new RawMessageInfo(defaultInstance, "", arrayOfObject);
    case 4:
      return new SettingsMessage2();
    case 5:
      return new DefaultAdapter(defaultInstance);
    case 6:
      return defaultInstance;
    }
  }
}
