package com.wellavan.x5yx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmelix.hlsdk.comm.SdkComm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServerStartTest {
    @Test
    public void activatesFetchesCustomerServiceAndTellsPageInitOnLoadOver() throws Exception {
        GameDriver game = new GameDriver();
        game.Await(10, () -> SdkComm.Current_bm != null && SdkComm.Current_bm[0] != null);
        assertTrue(game.server.Requests.toString(), game.server.Requests.contains("activate.do "));
        assertEquals("800012345", SdkComm.Current_CustomerQq);
        assertEquals(8, SdkComm.Current_bm[0].getWidth());
        assertEquals(0, game.NewMessages().size());
        game.Call("LoadOver");
        assertEquals(Arrays.asList("{\"type\":\"doInit\",\"succ\":true}"), game.NewMessages());
    }
}
