package com.mivorio.dev547916.app682074;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * The function that runs the Intent for a market link.
 */
public class Market142185
{
    /**
     * Runs the market intent.
     */
    public void runIntent(Context context)
    {
        Resources resources = context.getApplicationContext().getResources();
        String sublink = resources.getString(R.string.Market142185_sublink);

        // The stores are tried in this order: Amazon device, then an alternate market, then Google
        // Play.
        if (DeviceCapabilities.isAmazonDevice())
        {
            // Running on an Amazon device, so use the Amazon app store
            String appId = DeviceCapabilities.getAppIdFromSublink(sublink);
            // An empty app id shows a message instead of opening a link.
            if (appId.length() > 0) {
                DeviceCapabilities.openMarketLink(context, "amzn://apps/" + appId, "http://www.amazon.com/gp/mas/dl/" + appId);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
        else if (DeviceCapabilities.hasAlternateMarket())
        {
            // Use the link of the alternate app store
            String url = DeviceCapabilities.getAlternateMarketUrl(context, sublink);
            // A null or empty URL opens nothing and shows no message.
            if (url != null && !url.equals(""))
            {
                DeviceCapabilities.openMarketLink(context, url, url);
            }
        }
        else
        {
            // The default behaviour is to use Google Play
            String targetUrl;
            if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
                targetUrl = "http://play.google.com/store/apps/" + sublink;
            } else if (sublink.startsWith("dev?")) {
                targetUrl = "https://play.google.com/store/apps/" + sublink;
            } else {
                targetUrl = "http://play.google.com/store/" + sublink;
            }
            DeviceCapabilities.openMarketLink(context, "market://" + sublink, targetUrl);
        }
    }
}
