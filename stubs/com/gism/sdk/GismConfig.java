// Stand-in for the UC Gism SDK config (ad service, not served): a builder that holds the values it is given.
package com.gism.sdk;

import android.content.Context;

public class GismConfig {
    public String appId;
    public String appName;
    public String appChannel;

    public static GismConfig newBuilder(Context context) {
        return new GismConfig();
    }

    public GismConfig appID(String id) {
        appId = id;
        return this;
    }

    public GismConfig appName(String name) {
        appName = name;
        return this;
    }

    public GismConfig appChannel(String channel) {
        appChannel = channel;
        return this;
    }

    public GismConfig build() {
        return this;
    }
}
