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

    /** Starts the stand-in servers once and points JSON_URL at them. */
    public static StandInServer server() throws Exception {
        if (server == null)
            server = new StandInServer();
        HuaweiAds.JSON_URL = server.url() + StandInServer.SWITCHES_PATH;
        return server;
    }

    /** After initSdk(), which sets the hidden LeanCloud server: before any LeanCloud request. */
    public static void pointLeanCloud() throws Exception {
        LeanCloud.setServer(LeanService.API, server().url());
    }

    /** The texts that show in a view tree, one a line; other views by their class. */
    public static String screen(View view) {
        if (!view.isShown())
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0)
            return "[" + view.getClass().getSimpleName() + "]\n";
        StringBuilder text = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(screen(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
