package com.wellavan.m9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellavan.x5yx.GameDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 角色上报：选区/进入/升级/创建的数据类型，无角色的进入游戏留到下一次上报前补发，创建角色时要求实名
@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    @Test
    public void reportsEachTypeAndHoldsEnterGameWithoutRole() throws Exception {
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 2;
        game.server.RealPos = 1;
        game.RegisterByName();
        game.Call("SubmitInfo", "{\"type\":\"token\",\"gameUid\":\"u9\"}");
        game.Call("SubmitInfo", "{\"type\":\"server\",\"serverId\":3,\"serverName\":\"三区\"}");
        game.Call("SubmitInfo", "{\"type\":\"login\",\"vipLevel\":5}");
        assertEquals(1, game.server.Roles.size());
        assertTrue(!game.Has("m9_realname_notcancle_commit"));
        game.Call("SubmitInfo", "{\"type\":\"create\",\"roleId\":\"r7\",\"roleName\":\"剑客\",\"roleLevel\":1}");
        assertTrue(game.Has("m9_realname_notcancle_commit"));
        game.Call("SubmitInfo", "{\"type\":\"upLv\",\"roleLevel\":2}");
        List<String> reports = new ArrayList<String>();
        for (JSONObject role : game.server.Roles) {
            reports.add(role.getString("data_type") + " " + role.getString("role_id") + " " + role.getString("server_id") + " " + role.getString("role_level") + " " + role.getString("vip_level"));
        }
        Collections.sort(reports);
        assertEquals("[0 null 3 1 0, 1 r7 3 1 5, 2 r7 3 2 5, 3 r7 3 1 5]", reports.toString());
    }
}
