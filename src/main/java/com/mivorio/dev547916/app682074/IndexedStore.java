/*
 * Index-based get and set of Item values, implemented by SparseList.
 */
package com.mivorio.dev547916.app682074;

public interface IndexedStore
{
	public Item get(int index);
	
	public void set(int index, Item value);
}
