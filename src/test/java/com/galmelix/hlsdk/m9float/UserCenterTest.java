package com.galmelix.hlsdk.m9float;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.manger.UserManger;
import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// 悬浮球打开用户中心：账号信息、绑定手机、实名、原密码改密、手机验证码改密
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Test
    public void bindsRealNamesAndChangesPasswordTwice() throws Exception {
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 0;
        game.RegisterByName();
        String pwd = SdkComm.Current_PassWord;
        game.Press("m9_float_img");
        assertEquals("100001", game.Text("m9_menu_userinfo_accounttext"));

        game.Press("m9_menu_bindphone_btn");
        game.Type("m9_menu_bind_phonetext", "13800000006");
        game.Press("m9_menu_bind_sendbtn");
        game.Type("m9_menu_bind_codetext", game.server.LastCode("13800000006"));
        game.Press("m9_float_menu_bind_commit");
        assertEquals("13800000006", game.Text("real_phone_tv"));
        assertEquals(true, game.Call("IsBindPhone"));

        game.Press("m9_menu_realname_btn");
        game.Type("m9_menu_real_nametext", "王五");
        game.Type("m9_menu_real_idcardtext", "110101199001011234");
        game.Press("m9_menu_real_commit");
        assertEquals("王五", game.Text("m9_menu_has_real_name"));
        assertEquals(true, game.Call("IsAuthName"));

        game.Press("m9_menu_resetpwd_btn");
        game.Press("m9_menu_resetpwd_normalbtn");
        game.Type("m9_menu_resetpwd_normal_pwd", pwd);
        game.Type("m9_menu_resetpwd_normal_newpwd", "newpass77");
        game.Press("m9_menu_resetpwd_normal_commit");
        assertTrue(!game.Has("m9_menu_close"));

        game.Press("m9_float_img");
        game.Press("m9_menu_resetpwd_btn");
        assertEquals("13800000006", game.Text("m9_menu_resetpwd_phone_phone"));
        game.Press("m9_menu_reset_byphone_sendcode");
        game.Type("m9_menu_reset_byphone_code", game.server.LastCode("13800000006"));
        game.Type("m9_menu_reset_byphone_newpwd", "newpass88");
        game.Press("m9_menu_resetpwd_phone_commit");
        assertEquals("[验证码已发送, 绑定成功, 实名认证成功, 密码修改成功, 验证码已发送, 密码修改成功]", game.NewToasts().subList(1, 7).toString());
        assertEquals("newpass88", UserManger.GetInstance(game.activity).GetUsers().get(0).mPassword);
    }
}
