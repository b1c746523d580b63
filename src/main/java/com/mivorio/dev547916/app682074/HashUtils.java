/*
 * Folds one more value into a running seed with a multiply-by-prime step.
 */
package com.mivorio.dev547916.app682074;

import java.util.Arrays;

public final class HashUtils
{
	private static final int PRIME = 37;

	private HashUtils()
	{}

	public static int hash(int seed, int value)
	{
		// Example: seed 17 and value 5 give 37 * 17 + 5 = 634; int overflow wraps silently.
		return PRIME * seed + value;
	}

	/**
	 * Hashes the array's contents; a null array is allowed.
	 */
	public static int hash(int seed, Object[] values)
	{
		// Arrays.hashCode gives 0 for null, so hash(seed, null) is 37 * seed.
		return PRIME * seed + Arrays.hashCode(values);
	}
}
