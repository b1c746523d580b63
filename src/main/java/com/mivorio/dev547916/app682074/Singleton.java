package com.mivorio.dev547916.app682074;

public final class Singleton
{
	/**
	 * Private, so Holder.INSTANCE is the only instance.
	 */
	private Singleton()
	{}
	
	// Holder class for the lazily created single instance.
	static final class Holder
	{
		public static final Singleton INSTANCE = new Singleton();
	}

}
