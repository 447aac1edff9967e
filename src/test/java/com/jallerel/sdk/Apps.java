/*
 * Test helpers: one shared server setup per JVM and a text dump of what a view tree shows.
 */
package com.jallerel.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerel.stubs.StandInServer;

import cn.leancloud.LeanCloud;
import cn.leancloud.core.LeanService;

/** The stand-in servers that runs point the SDK at, and the screen as text. */
public class Apps {
    private static StandInServer server;

    /**
     * Starts the stand-in servers once and points JSON_URL and LeanCloud at them. storage-core fixes
     * its API address at its first initialize, so that happens here, before initSdk() can give it the
     * hidden value.
     */
    public static StandInServer server() throws Exception {
        // Only the first call creates the server and configures LeanCloud; later calls reuse it.
        if (server == null) {
            server = new StandInServer();
            LeanCloud.setServer(LeanService.API, server.url());
            LeanCloud.initialize("stand-in-app-id", "stand-in-app-key");
        }
        // Reassigned on every call, not only the first, so JSON_URL points at the server even if
        // something changed it since.
        HuaweiAds.JSON_URL = server.url() + StandInServer.SWITCHES_PATH;
        return server;
    }

    /** The texts that show in a view tree, one a line; other views by their class. */
    public static String screen(View view) {
        // Views not shown, including all their children, add nothing.
        if (!view.isShown())
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        // A leaf or an empty group shows as its class name in brackets. Example: a shown layout
        // holding a TextView reading OK and an ImageView gives OK then [ImageView], each on its
        // own line.
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0)
            return "[" + view.getClass().getSimpleName() + "]\n";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            text.append(screen(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
