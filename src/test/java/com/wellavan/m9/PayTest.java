package com.wellavan.m9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galmelix.hlsdk.entity.PlatformInfo;
import com.galmelix.hlsdk.manger.PluginManger;
import com.qq.gdt.action.GDTAction;
import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

// 页面支付：金额、未安装微信/支付宝、先实名、下单后载入支付页、关闭时把订单交给广告平台
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String Order = "{\"amount\":6,\"subject\":\"60钻石\",\"goodsId\":\"g60\",\"cpOrderNo\":\"cp001\",\"count\":1}";

    @Test
    public void paysThroughRealNameFirstAndReportsTheClosedOrder() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 0;
        game.RegisterByName();
        game.Call("SubmitInfo", "{\"type\":\"login\",\"roleId\":\"r1\",\"roleName\":\"剑客\",\"roleLevel\":3,\"serverId\":2,\"serverName\":\"二区\"}");
        game.NewToasts();
        game.server.RealPolicy = 1;
        game.Call("Pay", Order);
        assertEquals("\uffe56.0", game.Text("m9_pay_money"));
        game.Press("m9_pay_weixin_layout");
        game.Press("m9_pay_ali_layout");
        assertEquals("[请先安装微信, 请先安装支付宝]", game.NewToasts().toString());

        game.Install("wx");
        game.Press("m9_pay_weixin_layout");
        game.Press("m9_realname_cancle");
        String url = shadowOf((WebView) game.Find("m9_pay_load_web")).getLastLoadedUrl();
        assertTrue(url, url.contains("pay.html?hl_bill_no=HL") && url.endsWith("pay_type=2"));
        assertTrue(game.server.Requests.toString().contains("payRequest.do"));
        game.Press("m9_pay_close");

        game.Install("ali");
        ((PlatformInfo) ReflectionHelpers.getField(PluginManger.GetInstance(), "mInfo")).mPlatform = PlatformInfo.PlatForm.GDT;
        game.server.RealPolicy = 2;
        game.Call("Pay", Order);
        game.Press("m9_pay_ali_layout");
        assertTrue(game.NewToasts().contains("请先完成实名认证"));
        game.Type("m9_realname_name", "张三");
        game.Type("m9_realname_number", "110101199001011234");
        game.Press("m9_realname_commit");
        url = shadowOf((WebView) game.Find("m9_pay_load_web")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("pay_type=1"));
        game.server.Pay(url.substring(url.indexOf("HL"), url.indexOf("&")));
        game.Press("m9_pay_close");
        game.Await(20, () -> GDTAction.Calls.contains("PURCHASE"));
        game.Await(5, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("PluginManger")));
    }
}
