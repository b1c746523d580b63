/*
 * A fixed-capacity array of Item values addressed by index, allocated on the first set. Size is
 * one past the highest index ever given a non-null value, and get and toString read only below it.
 */
package com.mivorio.dev547916.app682074;

import java.util.Arrays;

public final class SparseList implements IndexedStore
{
	private int size;
	private Item[] values;
	private int capacity;

	public SparseList()
	{
		this(10);
	}

	public SparseList(int capacity)
	{
		this.capacity = capacity;
	}

	@Override
	public final Item get(int index)
	{
		if (index >= 0 && index < size && values != null)
			return values[index];
		else
			return null;
	}

	@Override
	public final void set(int index, Item value)
	{
		// Indexes outside 0 to capacity-1 are ignored silently, and capacity never grows, so with
		// the default of 10, set(10, x) does nothing.
		if (index >= 0 && index < capacity)
		{
			if (values == null) values = new Item[capacity];

			values[index] = value;
			if (value != null)
			{
				// Setting null never shrinks size: after set(4, x) then set(4, null), size stays 5
				// and get(4) returns null.
				if (index >= size)
					size = index + 1;
			}
		}
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (!getClass().equals(obj.getClass()))
			return false;

		SparseList other = (SparseList) obj;
		return (EqualityUtils.areEqual(size, other.size) && Arrays.equals(values, other.values));
	}

	@Override
	public final int hashCode()
	{
		int result = HashUtils.hash(23, size);
		result = HashUtils.hash(result, values);
		return result;
	}

	@Override
	public final String toString()
	{
		String result = getClass().getName() + "{";
		for (int i = 0; i < size; ++i)
		{
			if (i > 0) result += ", ";
			if (values[i] == null) result += i + ":null";
			else result += i + ":" + values[i].toString();
		}
		result += "}";
		return result;
	}
}
