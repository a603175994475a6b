/*
 * One shared Random serves all callers; n must be positive.
 */
package sk.minotra.util;

import java.util.Random;

public class RandomNum {
	private static Random random = new Random();

	/**
	 * 0 to n-1, evenly.
	 */
	public static int getRandomUInt(int n) {
		return random.nextInt(n);
	}
}
