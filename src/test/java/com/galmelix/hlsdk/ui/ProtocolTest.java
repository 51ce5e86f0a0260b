package com.galmelix.hlsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// 注册界面打开用户协议与隐私政策(证书无效不载入)，再返回注册界面
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @Test
    public void agreementAndPrivacyOpenFromRegisterAndGoBack() throws Exception {
        GameDriver game = new GameDriver();
        game.Call("Login");
        game.Type("m9_register_phone_phone", "13800000004");
        game.Press("m9_agreement_descment");
        assertEquals("用户协议", game.Text("m9_protocal_title"));
        String url = shadowOf((WebView) game.Find("m9_protocal_webview")).getLastLoadedUrl();
        assertTrue(url, url.contains("userAgreement.do?platform_id=10&app_id=1001"));
        // 证书无效：点继续也不载入
        final String[] answer = {""};
        WebView page = (WebView) game.Find("m9_protocal_webview");
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            public void proceed() { answer[0] = "proceed"; }
            public void cancel() { answer[0] = "cancel"; }
        }, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.Settle();
        assertEquals("cancel", answer[0]);
        game.Press("m9_protocal_back");
        assertEquals("13800000004", game.Text("m9_register_phone_phone"));
        game.Press("m9_secret_desc");
        assertEquals("隐私政策", game.Text("m9_protocal_title"));
        game.Press("m9_protocal_back");
        assertEquals("13800000004", game.Text("m9_register_phone_phone"));
    }
}
