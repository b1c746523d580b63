package com.mivorio.dev547916.app682074;

/**
 * An entry of an IndexedStore.
 */
public class Item
{
}
