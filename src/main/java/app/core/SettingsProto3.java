/*
 * A message type whose single default instance is built and registered with GeneratedMessage3
 * once, when the class loads; dynamicMethod answers numbered requests with that instance, a new
 * one, an adapter, message info or a flag.
 */
package app.core;

public final class SettingsProto3 extends GeneratedMessage3 {
   private static final SettingsProto3 DEFAULT_INSTANCE;
   private int bitField;
   private GeneratedMessage3 settings_;
   private GeneratedMessage3 preferenceSet_;
   private String description_ = "";

   static {
      SettingsProto3 defaultInstance = new SettingsProto3();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessage3.registerDefaultInstance(SettingsProto3.class, defaultInstance);
   }

   @Override
   public final Object dynamicMethod(int method) {
      Object result;
      // The code is shifted down by one: 1 gives byte 1, 3 message info over four empty strings, 4
      // a new instance, 5 an adapter over the default, and 6 the default itself; 2 or any other
      // value reaches throw null, which raises a NullPointerException.
      switch(method - 1) {
         case 0:
            result = (byte)1;
            break;
         case 2:
            Object[] fields = new Object[]{"", "", "", ""};
            SettingsProto3 instance = DEFAULT_INSTANCE;
            result = new RawMessageInfo(instance, "", fields);
            break;
         case 3:
            result = new SettingsProto3();
            break;
         case 4:
            result = new DefaultAdapter(DEFAULT_INSTANCE);
            break;
         case 5:
            result = DEFAULT_INSTANCE;
            break;
         default:
            throw null;
      }

      return result;
   }
}
