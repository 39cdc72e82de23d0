/*
 * Supplies random values from the calling thread's ThreadLocalRandom: doubles in [0, 1), longs in
 * [0, 10^16), and the generator itself.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomProvider {
	@Override
	public final double nextDouble2() {
		return ThreadLocalRandom.current().nextDouble(1.0D);
	}

	@Override
	public final long nextLong2() {
		return ThreadLocalRandom.current().nextLong(0, 10000000000000000L);
	}

	@Override
	public final Random getRandom() {
		return ThreadLocalRandom.current();
	}
}
