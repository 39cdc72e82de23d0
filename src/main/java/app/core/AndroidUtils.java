package app.core;

import android.content.Intent;

import java.io.File;
import java.io.IOException;

/**
 * The general Android helpers; the shared ones (parsing, SDK checks, services, ABIs, reflection)
 * stand in AssetCopier, which this extends.
 */
public abstract class AndroidUtils extends AssetCopier {
   private AndroidUtils() {
      super(null);
   }

   // Native library folder name of the primary ABI, as under an app's lib folder
   public static String getLibFolder() {
      return getArchitecture();
   }

   // Native library folder name of the 32-bit ABI beside a 64-bit one
   public static String getSecondaryLibFolder() {
      return getBasicArchitecture();
   }

   // Dalvik cache folder name of the primary instruction set
   public static String getInstructionSet() {
      return getArchitecture();
   }

   public static String getSecondaryInstructionSet() {
      return getBasicArchitecture();
   }

   // Shell quoting of one argument
   public static String quote(final String s) {
      return "'" + s.replace("'", "'\\''") + "'";
   }

   public static String quotePath(final String s) {
      return quote(s);
   }

   public static boolean safeEquals(final Object o, final Object o2) {
      return o == null ? o2 == null : o.equals(o2);
   }

   // The target of a symbolic link, or the path itself when it is none; null when unreadable
   public static String resolveLink(final String s) {
      try {
         return new File(s).getCanonicalPath();
      }
      catch(IOException ex) {
         return null;
      }
   }

   // Shortcut intents must carry an action
   public static void prepareIntent(final Intent intent) {
      if(intent != null && intent.getAction() == null) {
         intent.setAction(Intent.ACTION_MAIN);
      }
   }

   // Splits at the first c only; without c the whole string is the one piece
   public static String[] splitOnce(final String s, final char c) {
      final int index = s.indexOf(c);
      if(index == -1) {
         return new String[] {s};
      }
      return new String[] {s.substring(0, index), s.substring(index + 1)};
   }
}
