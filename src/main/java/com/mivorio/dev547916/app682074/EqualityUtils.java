/*
 * Compares two ints by value; a stateless helper.
 */
package com.mivorio.dev547916.app682074;

public final class EqualityUtils
{
	private EqualityUtils()
	{}

	public static boolean areEqual(int a, int b)
	{
		return a == b;
	}
}
