package com.wellavan.x5yx;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

// 由 ./play 启动（不是测试）：玩家在终端扮演游戏页面，逐行输入
@RunWith(RobolectricTestRunner.class)
public class PlayConsole {
    private static final String Help = "输入：FJWLSDK 方法名 [参数] | @视图名 [要输入的文字] | ~视图名(长按) | back | wait 秒数 | net on|off | install wx|ali";

    @Test
    public void play() throws Exception {
        GameDriver game = new GameDriver();
        System.out.println("SDK 服务器替身：" + game.server.Url() + "\n" + Help);
        Report(game, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                Report(game, Run(game, line.trim()));
            } catch (Throwable e) {
                System.out.println("错误：" + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    private static Object Run(GameDriver game, String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        if (line.startsWith("@")) {
            if (words.length > 1) {
                game.Type(words[0].substring(1), words[1]);
            } else {
                game.Press(words[0].substring(1));
            }
            return null;
        }
        if (line.startsWith("~")) {
            game.Hold(line.substring(1));
            return null;
        }
        switch (words[0]) {
            case "back":
                Object ret = game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                game.Settle();
                return ret;
            case "wait":
                game.Wait(Integer.parseInt(words[1]));
                return null;
            case "net":
                game.Network(words[1].equals("on"));
                return null;
            case "install":
                game.Install(words[1]);
                return null;
        }
        return words.length > 1 ? game.Call(words[0], words[1]) : game.Call(words[0]);
    }

    private static void Report(GameDriver game, Object ret) {
        System.out.println("返回：" + ret);
        for (String msg : game.NewMessages()) {
            System.out.println("页面消息：" + msg);
        }
        for (String toast : game.NewToasts()) {
            System.out.println("提示：" + toast);
        }
        System.out.println("最前窗口：" + game.Texts());
    }
}
