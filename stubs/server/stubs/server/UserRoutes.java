/*
 * Stand-in for the app's backend: users, login, SMS codes, regions and user types, follows,
 * a teacher's page, messages, fixed texts and uploads (the OSS credentials for this stand-in).
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.BackendServer.Fail;
import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Route;

import static stubs.server.Store.list;
import static stubs.server.Store.s;
import static stubs.server.Views.m;

final class UserRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    static String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    /** A new session for the user: UserInfo with utoken. */
    static Map<String, Object> login(Store st, Map<String, Object> u) {
        String t = token();
        st.sessions.put(t, s(u, "uid"));
        Map<String, Object> o = Views.userInfo(st, u);
        o.put("utoken", t);
        o.put("rtoken", token());
        return o;
    }

    /** Checks (and uses up) the code sent to phone for this type. */
    static void checkCode(Store st, String phone, String type, String code) {
        String key = phone + "|" + type;
        String want = st.smsCodes.get(key);
        if (want == null || !want.equals(code)) {
            throw new Fail(0, "验证码错误");
        }
        st.smsCodes.remove(key);
    }

    static Map<String, Object> newUser(Store st, String phone, String nickname, String header) {
        String uid = st.newId();
        String name = nickname.isEmpty()
                ? "用户" + (phone.length() >= 4 ? phone.substring(phone.length() - 4) : uid) : nickname;
        return st.add("users", m("uid", uid, "uphone", phone, "pwd", "", "unickname", name, "uheader", header,
                "uinfo", "", "sex", "1", "uprov", "", "ucity", "", "uprovid", "", "ucityid", "", "utype", "",
                "hasWx", "0", "status", "0", "umoney", "0.00", "lucoin", "0", "isteacher", "0",
                "created", Store.fmt(Store.now())));
    }

    /** Adds a message for a user (msg/myList). type: 1 topic, 2 course, 3 question, 4 question order. */
    static void notify(Store st, String uid, String type, String pid, String mtype, String content) {
        if (uid == null || uid.isEmpty()) {
            return;
        }
        st.add("messages", m("mid", st.newId(), "uid", uid, "type", type, "pid", pid, "mtype", mtype,
                "mcontent", content, "mcreated", Store.fmt(Store.now()), "mread", "0"));
    }

    /** A region's name by id (or adcode); a value that is no known id is kept as the name. */
    private static String regionName(Store st, String idOrName) {
        Map<String, Object> r = st.get("regions", "id", idOrName);
        return r == null ? idOrName : s(r, "name");
    }

    static void register(Map<String, Route> r, final Store st) {
        r.put("user/sendSms", q -> {
            String phone = q.s("phone").trim();
            String type = q.s("type");
            if (phone.isEmpty()) {
                throw new Fail(0, "请输入手机号");
            }
            boolean known = st.get("users", "uphone", phone) != null;
            if ("1".equals(type) && known) {
                throw new Fail(0, "该手机号已注册");
            }
            if ("2".equals(type) && !known) {
                throw new Fail(0, "该手机号未注册");
            }
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(phone + "|" + type, code);
            System.out.println("[backend] SMS to " + phone + " (type " + type + "): code " + code);
            return "";
        });
        r.put("user/reg", q -> {
            String phone = q.s("phone").trim();
            if (st.get("users", "uphone", phone) != null) {
                throw new Fail(0, "该手机号已注册");
            }
            if (q.s("pwd").length() < 6) {
                throw new Fail(0, "密码至少6位");
            }
            checkCode(st, phone, "1", q.s("code"));
            Map<String, Object> u = newUser(st, phone, "", "");
            u.put("pwd", q.s("pwd"));
            return login(st, u);
        });
        r.put("user/login", q -> {
            Map<String, Object> u = st.get("users", "uphone", q.s("phone").trim());
            if (u == null || s(u, "pwd").isEmpty() || !s(u, "pwd").equals(q.s("pwd"))) {
                throw new Fail(0, "手机号或密码错误");
            }
            return login(st, u);
        });
        r.put("user/kjLogin", q -> {
            String phone = q.s("phone").trim();
            checkCode(st, phone, "5", q.s("code"));
            Map<String, Object> u = st.get("users", "uphone", phone);
            return login(st, u != null ? u : newUser(st, phone, "", ""));
        });
        r.put("user/wxLogin", q -> {
            String union = q.s("unionid");
            if (union.isEmpty()) {
                throw new Fail(0, "微信授权失败");
            }
            Map<String, Object> u = st.get("users", "unionid", union);
            if (u == null) {
                u = newUser(st, "", q.s("nickname"), q.s("headpic"));
                u.put("unionid", union);
                u.put("wxid", union);
                u.put("openid", q.s("openid"));
                u.put("hasWx", "1");
            }
            return login(st, u);
        });
        r.put("user/forgetPwd", q -> {
            String phone = q.s("phone").trim();
            Map<String, Object> u = st.get("users", "uphone", phone);
            if (u == null) {
                throw new Fail(0, "该手机号未注册");
            }
            if (q.s("pwd").length() < 6) {
                throw new Fail(0, "密码至少6位");
            }
            checkCode(st, phone, "2", q.s("code"));
            u.put("pwd", q.s("pwd"));
            return Views.userInfo(st, u);
        });
        // The app keeps the whole reply as its user (MineFragment), so it carries the session's token.
        r.put("user/getInfo", q -> {
            Map<String, Object> o = Views.userInfo(st, st.user(q.need()));
            o.put("utoken", q.s("utoken"));
            return o;
        });
        r.put("user/setUser", q -> {
            Map<String, Object> u = st.user(q.need());
            for (String k : new String[]{"uheader", "unickname", "sex", "uinfo"}) {
                if (q.has(k)) {
                    u.put(k, q.s(k));
                }
            }
            if (q.has("uprov")) {
                u.put("uprovid", q.s("uprov"));
                u.put("uprov", regionName(st, q.s("uprov")));
            }
            if (q.has("ucity")) {
                u.put("ucityid", q.s("ucity"));
                u.put("ucity", regionName(st, q.s("ucity")));
            }
            return "";
        });
        r.put("user/setusercity", q -> {
            Map<String, Object> u = st.user(q.need());
            Map<String, Object> city = st.get("regions", "adcode", q.s("areacode"));
            if (city == null) {
                city = st.get("regions", "id", q.s("areacode"));
            }
            Map<String, Object> prov = city == null ? null : st.get("regions", "id", s(city, "pid"));
            if (city != null) {
                u.put("ucity", s(city, "name"));
                u.put("ucityid", s(city, "id"));
                u.put("uprov", prov == null ? s(city, "name") : s(prov, "name"));
                u.put("uprovid", prov == null ? s(city, "id") : s(prov, "id"));
            }
            return m("uprov", s(u, "uprov"), "ucity", s(u, "ucity"));
        });
        r.put("user/setUserType", q -> {
            Map<String, Object> u = st.user(q.need());
            // the app sends the chosen sub-type (a child of a user type), as the seed's users hold
            boolean known = false;
            for (Map<String, Object> t : st.table("usertypes")) {
                for (Object c : list(t, "child")) {
                    known |= c instanceof Map && q.s("utype").equals(String.valueOf(((Map<?, ?>) c).get("id")));
                }
            }
            if (!known) {
                throw new Fail(0, "身份不存在");
            }
            u.put("utype", q.s("utype"));
            return "";
        });
        r.put("user/saveRegId", q -> {
            st.user(q.need()).put("regid", q.s("regid"));
            return "";
        });
        r.put("user/bindPhone", q -> {
            Map<String, Object> u = st.user(q.need());
            String phone = q.s("phone").trim();
            Map<String, Object> other = st.get("users", "uphone", phone);
            if (other != null && other != u) {
                throw new Fail(0, "该手机号已被绑定");
            }
            checkCode(st, phone, "3", q.s("code"));
            u.put("uphone", phone);
            return "";
        });
        r.put("user/bindWx", q -> {
            String uid = q.need();
            Map<String, Object> other = st.get("users", "wxid", q.s("wxid"));
            if (q.s("wxid").isEmpty() || (other != null && !uid.equals(s(other, "uid")))) {
                throw new Fail(0, "该微信已绑定其他账号");
            }
            Map<String, Object> u = st.user(uid);
            u.put("wxid", q.s("wxid"));
            u.put("unionid", q.s("wxid"));
            u.put("openid", q.s("openid"));
            u.put("hasWx", "1");
            // The client swaps in the new token it finds in data.
            st.sessions.remove(q.s("utoken"));
            String t = token();
            st.sessions.put(t, uid);
            return t;
        });
        r.put("user/userInviteTeacherOpenGroup", q -> {
            st.add("invites", m("uid", q.need(), "gid", q.s("gid"), "created", Store.fmt(Store.now())));
            return "";
        });
        r.put("usertype/list", q -> st.table("usertypes"));
        r.put("usertype/usertype", q -> {
            Map<String, Object> t = st.get("usertypes", "id", q.s("id"));
            if (t == null) {
                throw new Fail(0, "身份不存在");
            }
            return m("id", s(t, "id"), "name", s(t, "name"), "child", new ArrayList<>(list(t, "child")));
        });
        r.put("public/getCitys", q -> {
            String aid = q.s("aid").isEmpty() ? "0" : q.s("aid");
            return st.where("regions", "pid", aid);
        });

        // ---- follows and a teacher's page ----
        r.put("student/savelike", q -> {
            String uid = q.need();
            String tid = q.s("uid");
            if (st.user(tid) == null) {
                throw new Fail(0, "导师不存在");
            }
            Map<String, Object> f = follow(st, uid, tid);
            if ("1".equals(q.s("islike")) && f == null) {
                st.add("follows", m("uid", uid, "tid", tid));
            } else if ("0".equals(q.s("islike")) && f != null) {
                st.table("follows").remove(f);
            }
            return "";
        });
        r.put("student/getspecialist", q -> {
            String uid = q.need();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : st.where("follows", "uid", uid)) {
                Map<String, Object> t = st.user(s(f, "tid"));
                Map<String, Object> o = Views.pick(t, "uid", "uheader", "unickname", "uinfo", "tposition");
                o.put("tcontract", s(t, "tcontract", "0"));
                o.put("tlikes", String.valueOf(st.where("follows", "tid", s(t, "uid")).size()));
                o.put("islike", "1");
                out.add(o);
            }
            return Views.page(out, q, 10);
        });
        r.put("student/info", q -> personalPage(st, q));

        // ---- messages ----
        r.put("msg/myList", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> msg : Views.newest(st.where("messages", "uid", q.need()), "mid")) {
                out.add(Views.pick(msg, "mid", "type", "pid", "mtype", "mcontent", "mcreated", "mread"));
            }
            return Views.page(out, q, 10);
        });
        r.put("msg/readMsg", q -> {
            String uid = q.need();
            for (String mid : q.s("mids").split("\\$\\$\\$")) {
                Map<String, Object> msg = st.get("messages", "mid", mid.trim());
                if (msg != null && uid.equals(s(msg, "uid"))) {
                    msg.put("mread", "1");
                }
            }
            return "";
        });
        r.put("msg/delMsg", q -> {
            String uid = q.need();
            Map<String, Object> msg = st.get("messages", "mid", q.s("mid"));
            if (msg == null || !uid.equals(s(msg, "uid"))) {
                throw new Fail(0, "消息不存在");
            }
            st.table("messages").remove(msg);
            return "";
        });

        // ---- fixed texts ----
        r.put("index/agreement", q -> st.text("agreement_" + q.s("type"), st.text("agreement", "")));
        r.put("student/regard", q -> m("content", st.text("regard", "")));
        r.put("index/getKefuCode", q -> m("url", st.url(st.text("kefu_url", "")), "wxcode", st.text("kefu_wxcode", "")));
        // The release named by the seed (texts.appupdate: version, mustup, content); without one the
        // client's own version is reported back, so no update is offered.
        r.put("index/appMsg", q -> {
            Object named = st.texts.get("appupdate");
            @SuppressWarnings("unchecked")
            Map<String, Object> rel = named instanceof Map ? (Map<String, Object>) named : null;
            return m("user", m("online", rel == null ? "0" : "1", "version", s(rel, "version", q.s("version")),
                    "mustup", s(rel, "mustup", "0"), "content", new ArrayList<>(list(rel, "content"))));
        });
        r.put("student/savefeedback", q -> {
            if (q.s("content").trim().isEmpty()) {
                throw new Fail(0, "请填写反馈内容");
            }
            st.add("feedback", m("uid", q.need(), "content", q.s("content"), "type", q.s("type"),
                    "created", Store.fmt(Store.now())));
            return "";
        });
        r.put("emoji.php", q -> {
            st.add("emoji", m("emoji", q.s("emoji")));
            return q.s("emoji");
        });

        // ---- uploads ----
        r.put("index/getOssBaseUrl", q -> q.base + "files/");
        // Credentials that only this stand-in takes: its OSS PUT accepts them.
        r.put("public/getAuthenticationToken", q -> m("appkey", "standin-access-key",
                "appsecret", "standin-access-secret", "token", "standin-sts-" + token(),
                "lasttime", String.valueOf(System.currentTimeMillis() / 1000 + 3600)));
        r.put("public/uploadFile", q -> {
            List<Object> urls = new ArrayList<>();
            for (Object[] f : q.files) {
                String key = "upload/" + st.newId() + "-" + String.valueOf(f[1]).replaceAll("[^A-Za-z0-9._-]", "_");
                st.objects.put(key, (byte[]) f[3]);
                st.objectTypes.put(key, (String) f[2]);
                urls.add(q.base + "files/" + key);
            }
            if (urls.isEmpty()) {
                throw new Fail(0, "没有文件");
            }
            return m("lists", urls);
        });
    }

    static Map<String, Object> follow(Store st, String uid, String tid) {
        for (Map<String, Object> f : st.where("follows", "uid", uid)) {
            if (tid.equals(s(f, "tid"))) {
                return f;
            }
        }
        return null;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** PersonalPageInfo of a teacher, as the viewer sees it. */
    private static Map<String, Object> personalPage(Store st, Req q) {
        String viewer = q.uid();
        Map<String, Object> t = st.user(q.s("uid"));
        if (t == null) {
            throw new Fail(0, "用户不存在");
        }
        String tid = s(t, "uid");
        Map<String, Object> o = Views.pick(t, "uid", "uheader", "unickname", "uinfo", "tposition", "uprov",
                "ucity", "sign", "imgtext", "scorenumber", "scorevalue", "private_price");
        o.put("tinfo", s(t, "uinfo"));
        o.put("provName", s(t, "uprov"));
        o.put("cityName", s(t, "ucity"));
        o.put("islike", viewer != null && follow(st, viewer, tid) != null ? "1" : "0");
        // the page reads sign "1" as 签约 (as tcontract in lists) and scorevalue as whole stars
        o.put("sign", s(t, "tcontract", "0"));
        o.put("scorevalue", String.valueOf(Math.round(Store.dbl(s(t, "scorevalue", "0")))));
        Map<String, Object> c = Views.circleRec(st, tid);
        boolean buy = Views.member(st, viewer, tid);
        o.put("is_dredge", c == null ? "0" : "1");
        o.put("isbuy", buy ? "1" : "0");
        o.put("is_disable", s(c, "is_disable", "1"));
        o.put("price", s(c, "price", "0"));
        o.put("pic", s(c, "pic"));
        double tprice = Store.dbl(s(t, "tprice", "0"));
        o.put("tprice", s(t, "tprice", "0"));
        o.put("turgent", s(t, "turgent", "0"));
        o.put("youhuiprice", money(tprice - tprice * 0.88));
        List<Object> labels = new ArrayList<>();
        for (Object l : list(t, "label")) {
            labels.add(m("name", l));
        }
        o.put("label", labels);
        List<Object> cities = new ArrayList<>();
        for (Object l : list(t, "serprov")) {
            cities.add(m("name", l));
        }
        o.put("servercity", cities);
        double cp = Store.dbl(s(t, "consulting_price", "0"));
        double cprice = buy ? cp * 0.88 : cp;
        o.put("is_consulting", s(t, "is_consulting", "0"));
        o.put("consulting_price", s(t, "consulting_price", "0"));
        o.put("cprice", money(cprice));
        o.put("consulting_yprice", money(cp - cprice));
        o.put("consulting_number", s(t, "consulting_number", "0"));
        o.put("consulting_today_number", String.valueOf(Views.consultsToday(st, tid)));
        Map<String, Object> open = Views.openConsult(st, viewer, tid);
        o.put("consulting_status", open == null ? "0" : "1");
        o.put("consulting_id", s(open, "lq_consulting_id"));
        o.put("consulting_score_rate", s(t, "consulting_score_rate", "100"));
        o.put("share", Views.share(st, "teacher", tid, s(t, "unickname"), s(t, "uinfo"), s(t, "uheader")));
        return o;
    }
}
