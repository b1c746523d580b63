/*
 * When a() is invoked, passes the package name to a.a as a key and value pair, then sends an
 * app_launch event carrying it.
 */
package com.mivorio.dev547916.app682074;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b
{
	@Override
	public final void a()
	{
		a.a("package_name", "com.mivorio.dev547916.app682074");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("package_name", "com.mivorio.dev547916.app682074");
		a.a("app_launch", params);
	}

}
