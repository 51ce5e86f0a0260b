package com.galmelix.hlsdk.ui;

import static org.junit.Assert.assertEquals;

import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

// 界面检查的输入错误：各自提示
@RunWith(RobolectricTestRunner.class)
public class MistakesTest {
    @Test
    public void eachMistakeShowsItsMessage() throws Exception {
        GameDriver game = new GameDriver();
        game.Call("Login");
        game.Press("m9_regsiter_phone_commit");
        game.Press("m9_protocal_protocal_check");
        game.Type("m9_register_phone_phone", "1380000");
        game.Press("m9_register_codebtn");
        game.Type("m9_register_phone_phone", "13800000005");
        game.Type("m9_register_pnone_pwd", "secret88");
        game.Press("m9_regsiter_phone_commit");
        game.Press("m9_registerview_tonormal");
        game.Type("m9_register_normaluser", "abc");
        game.Press("m9_register_normal_commit");
        game.Type("m9_register_normaluser", "player05");
        game.Type("m9_register_normal_pwd", "12345");
        game.Press("m9_register_normal_commit");
        assertEquals(Arrays.asList("请先阅读并同意用户协议", "请输入正确的手机号", "请输入验证码", "账号长度不能少于6位", "密码长度不能少于6位"), game.NewToasts());

        game.Type("m9_register_normal_pwd", "secret88");
        game.Press("m9_register_normal_commit");
        game.NewToasts();
        game.Press("m9_realname_commit");
        game.Type("m9_realname_name", "张三");
        game.Press("m9_realname_commit");
        game.Press("m9_realname_cancle");
        game.Press("m9_float_img");
        game.Press("m9_menu_resetpwd_btn");
        game.Press("m9_menu_resetpwd_normalbtn");
        game.Type("m9_menu_resetpwd_normal_pwd", "secret88");
        game.Type("m9_menu_resetpwd_normal_newpwd", "secret88");
        game.Press("m9_menu_resetpwd_normal_commit");
        assertEquals(Arrays.asList("请输入真实姓名", "请输入身份证号", "新密码不能与原密码相同"), game.NewToasts());

        // 连不上服务器：重试后提示网络异常
        game.server.Stop();
        game.Type("m9_menu_resetpwd_normal_newpwd", "secret99");
        game.Press("m9_menu_resetpwd_normal_commit");
        game.Await(40, () -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
