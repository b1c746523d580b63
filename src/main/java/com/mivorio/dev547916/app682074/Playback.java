/*
 * Declares the playback states as an enum nested in a final holder class.
 */
package com.mivorio.dev547916.app682074;

public final class Playback
{
	enum State
	{
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
