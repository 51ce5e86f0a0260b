package com.wellavan.x5yx;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

// 记录壳发给页面的每条 FJWLASCallJSMsg 消息
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {
    public static final List<String> Messages = new ArrayList<String>();
    private static final String Call = "javascript:FJWLASCallJSMsg(";

    @Implementation
    protected void loadUrl(String url) {
        if (url.startsWith(Call)) {
            Messages.add(url.substring(Call.length(), url.length() - 1));
        }
        super.loadUrl(url);
    }
}
