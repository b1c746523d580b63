package com.flurry.android;

/**
 * Stand-in for the analytics service's session listener, which is not served here: called once
 * the session has started.
 */
public interface b
{
	void a();
}
