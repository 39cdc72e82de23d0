/*
 * Supplies Random instances by casting whatever an ObjectPool, created with 5, returns.
 */
package app.core;

import java.util.Random;

public final class LegacyRandom extends RandomProvider {
  public final ObjectPool pool = new ObjectPool(5);

  @Override
  public final Random getRandom() {
    return (Random) pool.get();
  }
}
