/*
 * Holds only the enum that names the ad slot a load targets, and cannot be instantiated.
 */
package com.mivorio.dev547916.app682074;

public final class AdConfig
{
	/** The ad slots of a screen. */
	public enum Placement
	{
		CONTENT
	}

	private AdConfig()
	{}
}
