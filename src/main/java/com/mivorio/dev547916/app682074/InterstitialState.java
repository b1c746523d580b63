/*
 * Four distinct int codes that name the moment an interstitial's pending action runs; the class
 * only holds constants and cannot be instantiated.
 */
package com.mivorio.dev547916.app682074;

/**
 * When an interstitial runs its pending action.
 */
public final class InterstitialState
{
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_CLOSE = 2;
	public static final int ON_FINISH = 3;

	private InterstitialState()
	{}
}
