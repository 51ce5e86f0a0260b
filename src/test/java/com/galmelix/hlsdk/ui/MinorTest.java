package com.galmelix.hlsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// 页面要求实名：身份证号错误有提示，未成年人看到防沉迷提示
@RunWith(RobolectricTestRunner.class)
public class MinorTest {
    @Test
    public void minorGetsAdultTip() throws Exception {
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 0;
        game.RegisterByName();
        game.Call("AuthName", "");
        game.Type("m9_realname_name", "李四");
        game.Type("m9_realname_number", "1101012015");
        game.Press("m9_realname_commit");
        assertTrue(game.NewToasts().contains("身份证号格式错误"));
        game.Type("m9_realname_number", "110101201501011234");
        game.Press("m9_realname_commit");
        assertTrue(game.Has("m9_adult_clse"));
        assertEquals(false, game.Call("IsAuthName"));
    }
}
