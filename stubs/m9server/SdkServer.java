// Stand-in for the M9 SDK server (a game's server, which can't be had here): a small HTTP server on 127.0.0.1 that
// answers every /api/android/*.do the SDK calls from the state its requests build. Accounts, phones, real names,
// captcha codes (printed as the text message a player would get), tokens and orders live in memory; an order stays
// unpaid until a test's own call to Pay(billNo).
package m9server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class SdkServer {
    // 服务器的规则，测试可改：实名 0 不要求 1 可跳过 2 强制；绑定手机同样；防沉迷上报间隔(分钟)；封禁检查间隔(分钟)；real_pos 为 null 时不下发
    public int RealPolicy = 1;
    public int BindPolicy = 0;
    public int OpenLimit = 0;
    public int ReportInterval = 3;
    public Integer RealPos = 0;
    public int EffectGift = 0;
    public int CheckMinutes = 10;
    public String CustomerQq = "800012345";

    public final List<String> Requests = new ArrayList<String>();
    public final List<JSONObject> Roles = new ArrayList<JSONObject>();

    private final String appKey;
    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Boolean> orders = new HashMap<String, Boolean>();

    static class Account {
        String id, name, pwd, mobile = "", trueName = "", idCard = "", token = "";
        boolean banned;

        boolean Real() {
            return !idCard.equals("");
        }
    }

    public SdkServer(String appKey) throws Exception {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::Handle);
        server.start();
    }

    public String Url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/android/";
    }

    public void Stop() {
        server.stop(0);
    }

    public synchronized void Pay(String billNo) {
        orders.put(billNo, true);
    }

    // 测试用：服务器上已有的账号
    public synchronized void Add(String name, String pwd, String mobile) {
        Account account = new Account();
        account.id = "" + (100001 + accounts.size());
        account.name = name;
        account.pwd = pwd;
        account.mobile = mobile;
        accounts.put(name, account);
    }

    public synchronized void Ban(String accountName) {
        accounts.get(accountName).banned = true;
    }

    public synchronized String LastCode(String mobile) {
        return codes.get(mobile);
    }

    private void Handle(HttpExchange ex) {
        try {
            byte[] body;
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("kf.png")) {
                body = Png();
            } else {
                body = Answer(path.substring(path.lastIndexOf('/') + 1), Form(ex.getRequestBody())).toString().getBytes("UTF-8");
            }
            ex.sendResponseHeaders(200, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private static Map<String, String> Form(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    synchronized JSONObject Answer(String path, Map<String, String> form) throws Exception {
        JSONObject data = new JSONObject(URLDecoder.decode(form.get("data"), "UTF-8"));
        Requests.add(path + " " + data.optString("action"));
        if (!Sign(data).equals(form.get("sign"))) {
            return Result(100, "签名错误");
        }
        String action = data.optString("action");
        Account account = accounts.get(data.optString("account_name"));
        switch (path) {
            case "activate.do":
            case "getUserAgent.do":
                return Result(0, "ok");
            case "updateRole.do":
                Roles.add(data);
                return Result(0, "ok");
            case "guest_name.do":
                String name;
                do {
                    name = "m9" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name));
                return Result(0, "ok").put("account_name", name).put("pwd", String.format("%08d", random.nextInt(100000000)));
            case "login.do":
                return Login(action, data, account);
            case "sendCaptcha.do":
                return SendCode(action, data.optString("mobile"), account);
            case "modifyAccount.do":
                return Modify(action, data, account);
        }
        account = ById(data.optString("account_id"));
        switch (path) {
            case "accountBaseInfo.do":
                return Result(0, "ok").put("mobile", account.mobile).put("true_name", account.trueName)
                        .put("account_idcard", account.idCard).put("is_real", account.Real() ? 1 : 0)
                        .put("gift_code", EffectGift == 1 && account.Real() ? "M9GIFT" + account.id : "");
            case "verifyIdCard.do":
                return Verify(account, data.optString("true_name"), data.optString("account_idcard"));
            case "kf.do":
                return Result(0, "ok").put("kf_qq", CustomerQq).put("kf_url", Url() + "kf.png");
            case "reportAccountTime.do":
                int limit = account.banned ? 3 : !account.Real() ? 1 : Adult(account.idCard) ? 0 : 2;
                String[] tips = {"", "请完成实名认证，否则将不能继续游戏", "未成年人游戏时间已用完", "账号已被封禁"};
                return Result(0, "ok").put("action", limit).put("msg", tips[limit]);
            case "offline.do":
                int ban = account.banned ? 1 : account.Real() && Adult(account.idCard) ? 2 : 0;
                return Result(0, "ok").put("action", ban).put("time", CheckMinutes);
            case "payRequest.do":
                if (!data.optString("pay_money").matches("\\d+\\.\\d\\d")) {
                    return Result(2, "金额格式错误");
                }
                if (!account.Real() && RealPolicy == 2) {
                    return Result(1, "请先完成实名认证");
                }
                String billNo = "HL" + System.currentTimeMillis() + random.nextInt(1000);
                orders.put(billNo, false);
                JSONObject payData = new JSONObject().put("url", Url() + "pay.html?hl_bill_no=" + billNo + "&pay_type=" + data.optString("pay_type"));
                int smStatus = account.Real() || RealPolicy == 0 ? 0 : 1;
                return Result(0, smStatus == 1 ? "充值前请先完成实名认证" : "下单成功").put("hl_bill_no", billNo).put("sm_status", smStatus)
                        .put("pay_args", new JSONObject().put("paydata", new JSONArray().put(payData)));
            case "checkOrderStatus.do":
                return Result(0, "ok").put("status", Boolean.TRUE.equals(orders.get(data.optString("hl_bill_no"))) ? 1 : 0);
        }
        return Result(404, "未知接口");
    }

    private JSONObject Login(String action, JSONObject data, Account account) throws Exception {
        String name = data.optString("account_name");
        String pwd = data.optString("pwd");
        if (action.equals("login")) {
            if (account == null) {
                account = ByMobile(name);
            }
            if (account == null || !account.pwd.equals(pwd)) {
                return Result(2, "账号或密码错误");
            }
            if (account.banned) {
                return Result(3, "账号已被封禁");
            }
        } else {
            if (account != null) {
                return Result(2, "账号已存在");
            }
            if (action.equals("mobile_reg") && !CheckCode(name, data.optString("verify_code"))) {
                return Result(2, "验证码错误");
            }
            Add(name, pwd, action.equals("mobile_reg") ? name : "");
            account = accounts.get(name);
        }
        account.token = new BigInteger(64, random).toString(16);
        return Result(0, "登录成功").put("account_id", account.id).put("login_token", account.token)
                .put("open_limit", OpenLimit).put("report_interval", ReportInterval).put("real_pos", RealPos)
                .put("effect_gift", EffectGift).put("real_status", account.Real() ? 0 : RealPolicy)
                .put("bind", account.mobile.equals("") ? BindPolicy : 0);
    }

    private JSONObject SendCode(String action, String mobile, Account account) {
        boolean taken = ByMobile(mobile) != null;
        if (action.equals("reg_mobile_code") && taken) {
            return Result(2, "该手机号已注册");
        }
        if (action.equals("bind_mobile_code") && (account == null || taken)) {
            return Result(2, "该手机号不能绑定");
        }
        if (action.equals("forget_mobile_code") && !taken || action.equals("find_pwd_code") && (account == null || !account.mobile.equals(mobile))) {
            return Result(2, "该手机号未绑定账号");
        }
        String code = "" + (100000 + random.nextInt(900000));
        codes.put(mobile, code);
        System.out.println("[短信 " + mobile + "] 您的验证码是 " + code);
        return Result(0, "验证码已发送");
    }

    private JSONObject Modify(String action, JSONObject data, Account account) {
        String mobile = data.optString("mobile");
        if (action.equals("change_pwd")) {
            if (account == null || !account.pwd.equals(data.optString("password"))) {
                return Result(2, "原密码错误");
            }
        } else if (!CheckCode(mobile, data.optString("verify_code"))) {
            return Result(2, "验证码错误");
        } else if (action.equals("forget_pwd")) {
            account = ByMobile(mobile);
        } else if (action.equals("bind_mobile")) {
            account.mobile = mobile;
            return Result(0, "绑定成功");
        }
        if (account == null || action.equals("find_pwd") && !account.mobile.equals(mobile)) {
            return Result(2, "账号不存在");
        }
        account.pwd = data.optString("new_pwd");
        return Result(0, "密码修改成功");
    }

    private JSONObject Verify(Account account, String trueName, String idCard) throws Exception {
        if (account.Real()) {
            return Result(201, "该账号已实名");
        }
        if (!idCard.matches("\\d{17}[\\dXx]") || trueName.equals("")) {
            return Result(2, "身份证号格式错误");
        }
        account.trueName = trueName;
        account.idCard = idCard;
        if (!Adult(idCard)) {
            return Result(201, "未成年人当前时段不能进入游戏");
        }
        return Result(0, "实名认证成功").put("is_adult", 1).put("can_login", 1);
    }

    // 由身份证号中的出生日期判断是否成年
    static boolean Adult(String idCard) {
        LocalDate birth = LocalDate.of(Integer.parseInt(idCard.substring(6, 10)), Integer.parseInt(idCard.substring(10, 12)), Integer.parseInt(idCard.substring(12, 14)));
        return !birth.plusYears(18).isAfter(LocalDate.now());
    }

    private boolean CheckCode(String mobile, String code) {
        return !code.equals("") && code.equals(codes.remove(mobile));
    }

    private Account ByMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!mobile.equals("") && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    private Account ById(String id) {
        for (Account a : accounts.values()) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        Account none = new Account();
        none.id = id;
        return none;
    }

    // 与 SDK 相同的签名：按键排序的 key=value 串接，再加 app key 与盐取 MD5
    private String Sign(JSONObject data) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            sorted.put(key, data.getString(key));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        sb.append(appKey).append("YOUR_SIGN_SALT");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes());
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static JSONObject Result(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 客服二维码图片：一张 8x8 的黑白格
    private static byte[] Png() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            img.setRGB(i % 8, i / 8, (i + i / 8) % 2 == 0 ? 0 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
