/*
 * Mutable holder pairing a SecureRandom with an int count.
 */
package app.core;

import java.security.SecureRandom;

public final class RandomState {
  public int count;
  public SecureRandom random;
}
