/*
 * Stand-in for the app's backend: paid consultations (微咨询), group chat, the large live room and
 * the quick-chat (sxb) calls. Messages are stored and listed newest first with the app's cursor;
 * real-time delivery (Tencent IM / live video) is not part of this stand-in.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.Fail;
import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Route;

import static stubs.server.Store.list;
import static stubs.server.Store.num;
import static stubs.server.Store.s;
import static stubs.server.Views.m;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(Map<String, Route> r, final Store st) {
        registerConsulting(r, st);
        registerGroups(r, st);
        registerLive(r, st);
        registerQuickChat(r, st);
    }

    // ===================== consulting =====================

    private static Map<String, Object> consult(Store st, String id) {
        Map<String, Object> c = st.get("consultings", "lq_consulting_id", id);
        if (c == null) {
            throw new Fail(0, "咨询不存在");
        }
        return c;
    }

    private static Map<String, Object> consultTeacher(Store st, Map<String, Object> t) {
        Map<String, Object> o = Views.pick(t, "uid", "uheader", "unickname", "tposition");
        o.put("tcontract", s(t, "tcontract", "0"));
        o.put("consulting_price", s(t, "consulting_price", "0"));
        o.put("consulting_score_rate", s(t, "consulting_score_rate", "100"));
        o.put("consulting_sum", String.valueOf(st.where("consultings", "tid", s(t, "uid")).size()));
        return o;
    }

    private static Map<String, Object> consultMsg(Store st, Map<String, Object> msg) {
        Map<String, Object> o = Views.pick(msg, "lq_consulting_cid", "msgseq", "lq_consulting_id", "groupid",
                "uid", "sxb_ccontent", "sxb_ctype", "sxb_ctime", "inserttype", "duration");
        Views.author(st, o, s(msg, "uid"));
        o.put("isRead", "0");
        return o;
    }

    private static List<Map<String, Object>> consultMsgs(Store st, Req q, boolean main) {
        String viewer = q.need();
        Map<String, Object> c = consult(st, q.s("lq_consulting_id"));
        if (!Views.consultAccess(st, viewer, c)) {
            throw new Fail(0, "请先购买围观");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> msg : st.where("consultmsgs", "lq_consulting_id", s(c, "lq_consulting_id"))) {
            if (main == "1".equals(s(msg, "inserttype", "1"))) {
                rows.add(msg);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> msg : Views.cursor(rows, "lq_consulting_cid", q.s("cid"), q.limit(20))) {
            out.add(consultMsg(st, msg));
        }
        return out;
    }

    private static void registerConsulting(Map<String, Route> r, final Store st) {
        r.put("consulting/consultingteacherlist", q -> {
            String viewer = q.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.where("users", "is_consulting", "1")) {
                Map<String, Object> o = consultTeacher(st, t);
                o.put("consulting_number", s(t, "consulting_number", "0"));
                o.put("consulting_today_number", String.valueOf(Views.consultsToday(st, s(t, "uid"))));
                Map<String, Object> open = Views.openConsult(st, viewer, s(t, "uid"));
                o.put("status", open == null ? "0" : "1");
                o.put("lq_consulting_id", s(open, "lq_consulting_id"));
                List<Object> cities = new ArrayList<>();
                for (Object p : list(t, "serprov")) {
                    cities.add(m("prov", p));
                }
                o.put("servicecity", cities);
                List<Object> labels = new ArrayList<>();
                for (Object l : list(t, "label")) {
                    labels.add(m("label", l));
                }
                o.put("servicelabel", labels);
                out.add(o);
            }
            return Views.page(out, q, 10);
        });
        r.put("consulting/teacherconsultinglist", q -> {
            String viewer = q.uid();
            Map<String, Object> t = st.user(q.s("tid"));
            if (t == null) {
                throw new Fail(0, "导师不存在");
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> c : Views.newest(st.where("consultings", "tid", s(t, "uid")), "lq_consulting_id")) {
                if ("1".equals(s(c, "consulting_type", "1")) && !"0".equals(Views.consultStatus(st, c))) {
                    items.add(Views.consultItem(st, c, viewer));
                }
            }
            return m("teacher", consultTeacher(st, t), "consulting", Views.page(items, q, 10));
        });
        r.put("consulting/teacherconsultinginfo", q -> {
            String viewer = q.uid();
            Map<String, Object> t = st.user(q.s("tid"));
            if (t == null) {
                throw new Fail(0, "导师不存在");
            }
            Map<String, Object> o = consultTeacher(st, t);
            o.put("private_price", s(t, "private_price", s(t, "consulting_price", "0")));
            o.put("consulting_number", s(t, "consulting_number", "0"));
            o.put("consulting_today_number", String.valueOf(Views.consultsToday(st, s(t, "uid"))));
            Map<String, Object> open = Views.openConsult(st, viewer, s(t, "uid"));
            o.put("status", open == null ? "0" : "1");
            o.put("lq_consulting_id", s(open, "lq_consulting_id"));
            return o;
        });
        r.put("consulting/createconsulting", q -> {
            String uid = q.need();
            Map<String, Object> t = st.user(q.s("tid"));
            if (t == null || !"1".equals(s(t, "is_consulting"))) {
                throw new Fail(0, "该导师未开通微咨询");
            }
            if (q.s("consulting_title").trim().isEmpty()) {
                throw new Fail(0, "请填写咨询标题");
            }
            if (Views.openConsult(st, uid, s(t, "uid")) != null) {
                throw new Fail(0, "您与该导师有进行中的咨询");
            }
            if (num(s(t, "consulting_number", "0")) <= Views.consultsToday(st, s(t, "uid"))) {
                throw new Fail(0, "该导师今日咨询已满");
            }
            boolean priv = !"1".equals(q.s("consulting_type").isEmpty() ? "1" : q.s("consulting_type"));
            double price = Store.dbl(priv ? s(t, "private_price", s(t, "consulting_price", "0"))
                    : s(t, "consulting_price", "0"));
            if (Views.member(st, uid, s(t, "uid"))) {
                price = price * 0.88;
            }
            String id = st.newId();
            Map<String, Object> o = OrderRoutes.newOrder(st, uid, "consult", id,
                    String.format(java.util.Locale.ROOT, "%.2f", price));
            st.add("consultings", m("lq_consulting_id", id, "uid", uid, "tid", s(t, "uid"),
                    "consulting_title", q.s("consulting_title").trim(), "consulting_content", q.s("consulting_content"),
                    "pics", OrderRoutes.jsonList(q.s("pics")), "consulting_type", priv ? "2" : "1",
                    "consulting_status", "1", "price", s(o, "price"),
                    "onlookers_price", s(t, "onlookers_price", "1"), "onlookers_number", "0",
                    "groupid", "consult" + id, "create_time", Store.now(),
                    "end_time", String.valueOf(num(Store.now()) + 86400), "orders_id", s(o, "id")));
            OrderRoutes.log(st, s(o, "id"), "提交咨询，等待支付");
            Map<String, Object> out = OrderRoutes.created(o);
            out.put("lq_consulting_id", id);
            return out;
        });
        r.put("consulting/createonlookers", q -> {
            String uid = q.need();
            Map<String, Object> c = consult(st, q.s("lq_consulting_id"));
            if (Views.consultAccess(st, uid, c)) {
                throw new Fail(0, "已可查看，无需购买");
            }
            return OrderRoutes.created(OrderRoutes.newOrder(st, uid, "onlook", s(c, "lq_consulting_id"),
                    s(c, "onlookers_price", "0")));
        });
        r.put("consulting/consultinglist", q -> {
            String viewer = q.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Views.newest(st.table("consultings"), "lq_consulting_id")) {
                if ("1".equals(s(c, "consulting_type", "1")) && !"0".equals(Views.consultStatus(st, c))) {
                    out.add(Views.consultItem(st, c, viewer));
                }
            }
            return Views.page(out, q, 10);
        });
        r.put("consulting/consultinginfo", q -> {
            String viewer = q.need();
            Map<String, Object> c = consult(st, q.s("lq_consulting_id"));
            Map<String, Object> item = Views.consultItem(st, c, viewer);
            item.put("pics", new ArrayList<>(list(c, "pics")));
            item.put("orders_id", Views.participant(viewer, c) ? s(c, "orders_id") : "");
            Map<String, Object> cm = st.get("consultcomments", "lq_consulting_id", s(c, "lq_consulting_id"));
            item.put("is_comment", cm == null ? "0" : "1");
            Map<String, Object> sm = st.get("summaries", "lq_consulting_id", s(c, "lq_consulting_id"));
            item.put("is_summary", sm == null ? "0" : "1");
            Map<String, Object> order = null;
            for (Map<String, Object> o : st.where("orders", "target", s(c, "lq_consulting_id"))) {
                if (viewer.equals(s(o, "uid")) && !"1".equals(s(o, "cancelled"))) {
                    order = o;
                    item.put("orders_id", s(o, "id"));
                }
            }
            Map<String, Object> comment = Views.pick(cm, "comment_grade", "comment_content", "create_time");
            if (cm != null) { // the description shows an evaluation only when its author comes with it
                Views.author(st, comment, s(cm, "uid"));
            }
            Map<String, Object> summary = Views.pick(sm, "summary_title", "summary_content", "create_time");
            summary.put("pics", new ArrayList<>(list(sm, "pics")));
            return m("consulting", item,
                    "order", m("ordernumber", s(order, "ordernumber"),
                            "paytime", "2".equals(s(order, "ispay")) ? s(order, "paytime") : "0"),
                    "comment", comment, "summary", summary);
        });
        r.put("consulting/consultingorderlist", q -> {
            String uid = q.need();
            String type = q.s("type");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Views.newest(st.where("orders", "uid", uid), "id")) {
                boolean kind = "consult".equals(s(o, "kind")) || "onlook".equals(s(o, "kind"));
                Map<String, Object> c = st.get("consultings", "lq_consulting_id", s(o, "target"));
                if (!kind || c == null || "1".equals(s(o, "cancelled"))) {
                    continue;
                }
                Map<String, Object> v = Views.consultItem(st, c, uid);
                String status = "2".equals(s(o, "ispay")) ? Views.consultStatus(st, c) : "0";
                if (!type.isEmpty() && !"0".equals(type) && !String.valueOf(num(type) - 1).equals(status)) {
                    continue;
                }
                v.put("consulting_status", status);
                v.put("orders_id", s(o, "id"));
                v.put("ordernumber", s(o, "ordernumber"));
                v.put("price", s(o, "price"));
                v.put("create_time", s(o, "ctime"));
                out.add(v);
            }
            return Views.page(out, q, 10);
        });
        r.put("consulting/consultinghomepage", q -> {
            String viewer = q.need();
            Map<String, Object> c = consult(st, q.s("lq_consulting_id"));
            if (!Views.consultAccess(st, viewer, c)) {
                throw new Fail(0, "请先购买围观");
            }
            return m("unickname", s(st.user(s(c, "tid")), "unickname"), "groupid", s(c, "groupid"),
                    "tid", s(c, "tid"), "type", Views.participant(viewer, c) ? "14" : "15",
                    "consulting_status", Views.consultStatus(st, c), "end_time", s(c, "end_time"),
                    "onlookers_number", Views.onlookers(st, c));
        });
        r.put("consulting/consultingchatlist", q -> consultMsgs(st, q, true));
        r.put("consulting/onlookerschatlist", q -> consultMsgs(st, q, false));
        r.put("consulting/sendconsultingchat", q -> {
            String uid = q.need();
            Map<String, Object> c = consult(st, q.s("lq_consulting_id"));
            String insert = q.s("inserttype").isEmpty() ? "1" : q.s("inserttype");
            // text comes with the room's type as inserttype: "14" (the two parties) goes to the
            // main chat "1", "15" (an onlooker) to the onlookers' messages "2"
            insert = "14".equals(insert) ? "1" : "15".equals(insert) ? "2" : insert;
            if (!Views.consultAccess(st, uid, c)) {
                throw new Fail(0, "请先购买围观");
            }
            if ("1".equals(insert) && (!Views.participant(uid, c) || !"1".equals(Views.consultStatus(st, c)))) {
                throw new Fail(0, "咨询未在进行中");
            }
            String id = st.newId();
            Map<String, Object> msg = st.add("consultmsgs", m("lq_consulting_cid", id, "msgseq", id,
                    "lq_consulting_id", s(c, "lq_consulting_id"), "groupid", s(c, "groupid"), "uid", uid,
                    "sxb_ccontent", q.s("content"), "sxb_ctype", q.s("type").isEmpty() ? "1" : q.s("type"),
                    "inserttype", insert, "duration", q.s("duration").isEmpty() ? "0" : q.s("duration"),
                    "sxb_ctime", Store.now()));
            return consultMsg(st, msg);
        });
        r.put("consulting/consultingcomment", q -> {
            String uid = q.need();
            Map<String, Object> c = consult(st, q.s("lq_consulting_id"));
            if (!uid.equals(s(c, "uid")) || !"2".equals(Views.consultStatus(st, c))) {
                throw new Fail(0, "该咨询不能评价");
            }
            st.add("consultcomments", m("lq_consulting_comment_id", st.newId(),
                    "lq_consulting_id", s(c, "lq_consulting_id"), "uid", uid,
                    // the app sends stars (1-5) and reads the grade as a percentage (grade / 20 = stars)
                    "comment_grade", String.valueOf(num(q.s("comment_grade")) * 20), "comment_content", q.s("comment_content"),
                    "create_time", Store.now()));
            return "";
        });
        r.put("consulting/consultingcommentInfo", q -> {
            q.need();
            Map<String, Object> c = consult(st, q.s("lq_consulting_id"));
            Map<String, Object> cm = st.get("consultcomments", "lq_consulting_id", s(c, "lq_consulting_id"));
            Map<String, Object> t = m();
            Views.teacherBits(st, t, s(c, "tid"));
            return m("teacher", t, "info", Views.pick(cm, "lq_consulting_comment_id", "comment_grade",
                    "comment_content", "create_time"));
        });
        r.put("consulting/myconsultingnumbers", q -> {
            String uid = q.need();
            return m("daiunpaid", OrderRoutes.badge(st, uid, "consult", "1"),
                    "daiongoing", OrderRoutes.badge(st, uid, "consult", "2"),
                    "daicomm", OrderRoutes.badge(st, uid, "consult", "3"),
                    "daiover", OrderRoutes.badge(st, uid, "consult", "4"));
        });
        r.put("consulting/readmyconsultingnum", q -> {
            OrderRoutes.seen(st, q.need(), "consult", q.s("type"));
            return "";
        });
    }

    // ===================== group chat =====================

    private static Map<String, Object> group(Store st, String gid) {
        Map<String, Object> g = st.get("groups", "groupid", gid);
        if (g == null) {
            throw new Fail(0, "群不存在");
        }
        return g;
    }

    static List<String> groupTeachers(Store st, Map<String, Object> g) {
        List<String> out = new ArrayList<>();
        out.add(s(g, "tid"));
        List<Object> more = new ArrayList<>(list(g, "teachers"));
        more.addAll(list(Views.circleRec(st, s(g, "circle")), "guests"));
        for (Object t : more) {
            if (!out.contains(t.toString())) {
                out.add(t.toString());
            }
        }
        return out;
    }

    static List<String> groupMembers(Store st, Map<String, Object> g) {
        List<String> out = new ArrayList<>();
        for (Object u : list(g, "members")) {
            out.add(u.toString());
        }
        if (!s(g, "circle").isEmpty()) {
            for (String u : Views.membersOf(st, s(g, "circle"))) {
                if (!out.contains(u)) {
                    out.add(u);
                }
            }
        }
        for (Map<String, Object> o : st.where("orders", "target", s(g, "course"))) {
            if ("course".equals(s(o, "kind")) && "2".equals(s(o, "ispay")) && !out.contains(s(o, "uid"))) {
                out.add(s(o, "uid"));
            }
        }
        out.removeAll(groupTeachers(st, g));
        return out;
    }

    /** 3 owner, 2 another teacher of the group, 1 anyone else. */
    static int role(Store st, Map<String, Object> g, String viewer) {
        if (viewer == null) {
            return 1;
        }
        if (viewer.equals(s(g, "tid"))) {
            return 3;
        }
        return groupTeachers(st, g).contains(viewer) ? 2 : 1;
    }

    private static void needGroupAccess(Store st, Map<String, Object> g, String viewer) {
        boolean ok = groupTeachers(st, g).contains(viewer) || groupMembers(st, g).contains(viewer);
        Map<String, Object> course = st.get("courses", "lq_course_id", s(g, "course"));
        if (course != null && Views.coursePay(st, viewer, course) != 3) {
            ok = true;
        }
        if (s(g, "circle").isEmpty() && course == null && list(g, "members").isEmpty()) {
            ok = true;
        }
        if (!ok) {
            throw new Fail(0, "您还不是该群成员");
        }
    }

    private static Map<String, Object> pref(Store st, String uid, String gid) {
        for (Map<String, Object> p : st.where("groupprefs", "uid", uid)) {
            if (gid.equals(s(p, "groupid"))) {
                return p;
            }
        }
        return st.add("groupprefs", m("uid", uid, "groupid", gid, "push", "1", "cleared", "0"));
    }

    private static Map<String, Object> profile(Store st, String uid, Map<String, Object> g) {
        Map<String, Object> u = st.user(uid);
        Map<String, Object> o = Views.pick(u, "uid", "uheader", "unickname");
        o.put("isgroup", uid.equals(s(g, "tid")) ? "1" : "2");
        o.put("sxb_banned_state", list(g, "banned").contains(uid) ? "2" : "1");
        return o;
    }

    private static Map<String, Object> notice(Store st, Map<String, Object> n) {
        Map<String, Object> o = Views.pick(n, "sxb_nid", "sxb_ntitle", "sxb_ncontent", "sxb_ntime", "uid");
        o.put("groupid", s(n, "groupid"));
        o.put("sxb_gid", s(n, "groupid"));
        o.put("role", "3");
        Views.author(st, o, s(n, "uid"));
        return o;
    }

    private static Map<String, Object> latestNotice(Store st, String gid) {
        List<Map<String, Object>> l = Views.newest(st.where("notices", "groupid", gid), "sxb_nid");
        return l.isEmpty() ? null : notice(st, l.get(0));
    }

    /** GroupMsgBean; a message answering another carries it as "answer". */
    private static Map<String, Object> groupMsg(Store st, Map<String, Object> msg) {
        Map<String, Object> o = Views.pick(msg, "sxb_cid", "msgseq", "groupid", "uid", "sxb_ccontent", "sxb_ctype",
                "sxb_ckind", "sxb_csource", "sxb_ctime", "aid", "acid");
        Views.author(st, o, s(msg, "uid"));
        o.put("duration", (int) num(s(msg, "duration", "0")));
        o.put("isRead", "0");
        Map<String, Object> ans = st.get("groupmsgs", "sxb_cid", s(msg, "acid"));
        o.put("anickname", s(st.user(s(ans, "uid")), "unickname"));
        if (ans == null) {
            o.put("answer", null);
        } else {
            Map<String, Object> a = Views.pick(ans, "sxb_cid", "uid", "sxb_ccontent", "sxb_ctype", "sxb_csource",
                    "sxb_ckind");
            Views.author(st, a, s(ans, "uid"));
            o.put("answer", a);
        }
        return o;
    }

    private static void registerGroups(Map<String, Route> r, final Store st) {
        r.put("im/groupmsglist", q -> {
            String uid = q.need();
            Map<String, Object> g = group(st, q.s("gid"));
            needGroupAccess(st, g, uid);
            long cleared = num(s(pref(st, uid, s(g, "groupid")), "cleared"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> msg : st.where("groupmsgs", "groupid", s(g, "groupid"))) {
                if (num(s(msg, "msgseq")) > cleared) {
                    rows.add(msg);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> msg : Views.cursor(rows, "sxb_cid", q.s("cid"), q.limit(20))) {
                out.add(groupMsg(st, msg));
            }
            return out;
        });
        r.put("im/groupmsgsend", q -> {
            String uid = q.need();
            Map<String, Object> g = group(st, q.s("gid"));
            needGroupAccess(st, g, uid);
            if (list(g, "banned").contains(uid)) {
                throw new Fail(0, "您已被禁言");
            }
            String id = st.newId();
            Map<String, Object> msg = st.add("groupmsgs", m("sxb_cid", id, "msgseq", id, "groupid", s(g, "groupid"),
                    "uid", uid, "sxb_ccontent", q.s("content"), "sxb_ctype", q.s("type").isEmpty() ? "1" : q.s("type"),
                    "sxb_ckind", q.s("kind").isEmpty() ? "1" : q.s("kind"),
                    "sxb_csource", String.valueOf(role(st, g, uid)), "sxb_ctime", Store.now(),
                    "duration", q.s("duration").isEmpty() ? "0" : q.s("duration"), "aid", q.s("aid"),
                    "acid", q.s("acid")));
            return groupMsg(st, msg);
        });
        r.put("im/groupinfo", q -> {
            String uid = q.need();
            Map<String, Object> g = group(st, q.s("gid"));
            List<Object> teachers = new ArrayList<>();
            for (String t : groupTeachers(st, g)) {
                teachers.add(profile(st, t, g));
            }
            List<Object> members = new ArrayList<>();
            for (String u : groupMembers(st, g)) {
                members.add(profile(st, u, g));
            }
            return m("title", s(g, "title"), "push", s(pref(st, uid, s(g, "groupid")), "push"),
                    "notice", latestNotice(st, s(g, "groupid")),
                    "teacher", m("count", teachers.size(), "list", teachers),
                    "member", m("count", members.size(), "list", members));
        });
        r.put("im/groupindex", q -> {
            String uid = q.need();
            Map<String, Object> g = group(st, q.s("gid"));
            pref(st, uid, s(g, "groupid")).put("lastseen", Store.now());
            List<Object> teachers = new ArrayList<>();
            for (String t : groupTeachers(st, g)) {
                teachers.add(Views.pick(st.user(t), "uid", "uheader", "unickname"));
            }
            return m("title", s(g, "title"), "teacher", m("count", teachers.size(), "list", teachers),
                    "notice", latestNotice(st, s(g, "groupid")));
        });
        r.put("im/groupteacherlist", q -> {
            q.need();
            Map<String, Object> g = group(st, q.s("gid"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String t : groupTeachers(st, g)) {
                out.add(profile(st, t, g));
            }
            return out;
        });
        r.put("im/groupuserlist", q -> {
            q.need();
            Map<String, Object> g = group(st, q.s("gid"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String u : groupMembers(st, g)) {
                out.add(profile(st, u, g));
            }
            return q.has("pages") ? Views.page(out, q, 20) : out;
        });
        r.put("im/groupnoticelist", q -> {
            q.need();
            Map<String, Object> g = group(st, q.s("gid"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : Views.newest(st.where("notices", "groupid", s(g, "groupid")), "sxb_nid")) {
                out.add(notice(st, n));
            }
            return q.has("pages") ? Views.page(out, q, 20) : out;
        });
        r.put("im/grouppush", q -> {
            Map<String, Object> p = pref(st, q.need(), s(group(st, q.s("gid")), "groupid"));
            p.put("push", "1".equals(s(p, "push")) ? "0" : "1");
            return m("push", s(p, "push"));
        });
        r.put("im/groupdelmsg", q -> {
            Map<String, Object> g = group(st, q.s("gid"));
            Map<String, Object> p = pref(st, q.need(), s(g, "groupid"));
            long max = 0;
            for (Map<String, Object> msg : st.where("groupmsgs", "groupid", s(g, "groupid"))) {
                max = Math.max(max, num(s(msg, "msgseq")));
            }
            p.put("cleared", String.valueOf(max));
            return m("msgseq", String.valueOf(max));
        });
    }

    // ===================== large live =====================

    private static Map<String, Object> live(Store st, String id) {
        Map<String, Object> l = st.get("lives", "lq_biglive_id", id);
        if (l == null) {
            throw new Fail(0, "直播不存在");
        }
        return l;
    }

    private static Map<String, Object> liveChat(Store st, Map<String, Object> c) {
        Map<String, Object> o = Views.pick(c, "lq_biglive_chat_id", "lq_biglive_id", "msgseq", "groupid", "uid", "aid",
                "acid", "sxb_ccontent", "sxb_ctype", "sxb_csource", "sxb_ckind", "sxb_ctime", "inserttype", "status");
        o.put("duration", s(c, "duration", "0"));
        o.put("isRead", "0");
        Views.author(st, o, s(c, "uid"));
        return o;
    }

    private static String decode(String b64) {
        try {
            return new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return b64;
        }
    }

    /** LargeLiveAllQuestionBean from a chat message of kind 2. */
    private static Map<String, Object> liveQuestion(Store st, Map<String, Object> c) {
        Map<String, Object> o = Views.pick(c, "plancenter_name", "answer_content", "answer_time");
        Views.author(st, o, s(c, "uid"));
        o.put("prov_name", s(st.user(s(c, "uid")), "uprov"));
        o.put("question_content", decode(s(c, "sxb_ccontent")));
        o.put("question_time", s(c, "sxb_ctime"));
        o.put("answer_type", s(c, "answer_type", "0")); // "0": not answered yet
        o.put("is_ticket", s(c, "is_ticket", "0"));
        return o;
    }

    private static List<Map<String, Object>> liveQuestions(Store st, Req q, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Views.newest(st.where("livechats", "lq_biglive_id", q.s("lq_biglive_id")),
                "lq_biglive_chat_id")) {
            if ("2".equals(s(c, "sxb_ckind")) && (uid == null || uid.equals(s(c, "uid")))) {
                out.add(liveQuestion(st, c));
            }
        }
        return Views.page(out, q, 10);
    }

    private static void registerLive(Map<String, Route> r, final Store st) {
        r.put("biglive/index", q -> {
            List<Map<String, Object>> lives = st.table("lives");
            if (lives.isEmpty()) {
                return m("info", null, "share", null);
            }
            Map<String, Object> l = Views.newest(lives, "create_time").get(0); // the newest live
            Map<String, Object> info = Views.pick(l, "lq_biglive_id", "groupid", "begin_time", "biglive_cover",
                    "biglive_info", "biglive_title", "biglive_pics", "biglive_status", "biglive_play_url",
                    "biglive_playback_url", "biglive_push_url", "create_time");
            info.put("biglive_cover", st.url(s(l, "biglive_cover")));
            info.put("biglive_number", String.valueOf(num(s(l, "biglive_number", "0"))
                    + st.where("entrances", "lq_biglive_id", s(l, "lq_biglive_id")).size()));
            return m("info", info, "share", Views.share(st, "live", s(l, "lq_biglive_id"), s(l, "biglive_title"),
                    s(l, "biglive_info"), s(l, "biglive_cover")));
        });
        r.put("biglive/entrance", q -> {
            String uid = q.need();
            Map<String, Object> l = live(st, q.s("lq_biglive_id"));
            for (Map<String, Object> e : st.where("entrances", "uid", uid)) {
                if (s(l, "lq_biglive_id").equals(s(e, "lq_biglive_id"))) {
                    return "";
                }
            }
            st.add("entrances", m("uid", uid, "lq_biglive_id", s(l, "lq_biglive_id"), "groupid", q.s("groupid"),
                    "created", Store.now()));
            return "";
        });
        r.put("biglive/getchatlist", q -> {
            q.need();
            Map<String, Object> l = live(st, q.s("lq_biglive_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Views.cursor(st.where("livechats", "lq_biglive_id", s(l, "lq_biglive_id")),
                    "lq_biglive_chat_id", q.s("cid"), q.limit(20))) {
                out.add(liveChat(st, c));
            }
            return out;
        });
        r.put("biglive/sendchat", q -> {
            String uid = q.need();
            Map<String, Object> l = live(st, q.s("lq_biglive_id"));
            String id = st.newId();
            String kind = !q.s("sxb_ckind").isEmpty() ? q.s("sxb_ckind") : q.s("kind").isEmpty() ? "1" : q.s("kind");
            Map<String, Object> c = st.add("livechats", m("lq_biglive_chat_id", id, "msgseq", id,
                    "lq_biglive_id", s(l, "lq_biglive_id"), "groupid", s(l, "groupid"), "uid", uid,
                    "sxb_ccontent", q.s("content"), "sxb_ctype", q.s("type").isEmpty() ? "1" : q.s("type"),
                    "sxb_ckind", kind, "sxb_csource", q.s("source").isEmpty() ? "1" : q.s("source"),
                    "duration", q.s("duration").isEmpty() ? "0" : q.s("duration"), "aid", q.s("aid"),
                    "acid", q.s("acid"), "sxb_ctime", Store.now(), "status", "1", "inserttype", "1"));
            return liveChat(st, c);
        });
        r.put("biglive/getquestionlist", q -> liveQuestions(st, q, null));
        r.put("biglive/getmyquestionlist", q -> liveQuestions(st, q, q.need()));
        r.put("biglive/getmyticketlist", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.where("tickets", "uid", q.need())) {
                out.add(Views.pick(t, "ticket_name", "ticket_info", "ticket_price", "ticket_type", "ticket_qrcode",
                        "create_time", "end_time"));
            }
            return Views.page(out, q, 10);
        });
        r.put("biglive/getplancenterlist", q -> Views.page(st.table("plancenters"), q, 10));
    }

    // ===================== quick chat (sxb) =====================

    private static Map<String, Object> callOrder(Store st, String uid, String oid) {
        Map<String, Object> o = OrderRoutes.myOrder(st, uid, oid);
        if (!"call".equals(s(o, "kind")) && !"attend".equals(s(o, "kind"))) {
            throw new Fail(0, "订单不存在");
        }
        return o;
    }

    /** Call steps need a paid order; none is ever paid here. */
    private static Route callStep(final Store st, final String what) {
        return q -> {
            Map<String, Object> o = callOrder(st, q.need(), q.s("oid"));
            if (!"2".equals(s(o, "ispay"))) {
                throw new Fail(0, "订单未支付");
            }
            o.put("ostate", what.startsWith("开始") ? "2" : "3");
            st.add("sxblogs", m("id", st.newId(), "oid", s(o, "id"), "content", what, "ctime", Store.fmt(Store.now())));
            return "";
        };
    }

    private static List<Map<String, Object>> goods(Store st, String tid) {
        return st.where("sxbgoods", "tid", tid);
    }

    private static void registerQuickChat(Map<String, Route> r, final Store st) {
        r.put("sxb/teacherList", q -> {
            String viewer = q.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.where("users", "isteacher", "1")) {
                List<Map<String, Object>> gs = goods(st, s(t, "uid"));
                if (gs.isEmpty()) {
                    continue;
                }
                Map<String, Object> o = Views.pick(t, "uheader", "unickname", "uinfo", "tposition");
                o.put("tid", s(t, "uid"));
                o.put("tcontract", s(t, "tcontract", "0"));
                o.put("tlive_state", s(t, "tlive_state", "1"));
                o.put("lq_sxb_gprice", s(gs.get(0), "lq_sxb_gprice"));
                o.put("lq_sxb_gduration", s(gs.get(0), "lq_sxb_gduration", "0"));
                o.put("prov", s(t, "uprov"));
                int calls = 0;
                int oid = 0;
                int ispay = 1;
                for (Map<String, Object> od : st.where("orders", "target", s(t, "uid"))) {
                    if ("call".equals(s(od, "kind"))) {
                        calls++;
                        if (viewer != null && viewer.equals(s(od, "uid")) && !"1".equals(s(od, "cancelled"))) {
                            oid = (int) num(s(od, "id"));
                            ispay = "2".equals(s(od, "ispay")) ? 2 : 1;
                        }
                    }
                }
                o.put("rnumber", String.valueOf(calls));
                o.put("oid", oid);
                o.put("ispay", ispay);
                o.put("attend", "0");
                List<Object> cities = new ArrayList<>();
                for (Object p : list(t, "serprov")) {
                    cities.add(m("prov", p));
                }
                o.put("servicecity", cities);
                List<Object> labels = new ArrayList<>();
                for (Object l : list(t, "label")) {
                    labels.add(m("label", l));
                }
                o.put("servicelabel", labels);
                out.add(o);
            }
            return Views.page(out, q, 10);
        });
        r.put("sxb/teacherPriceTime", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : goods(st, q.s("tid"))) {
                out.add(Views.pick(g, "lq_sxb_gid", "lq_sxb_gprice", "lq_sxb_gduration"));
            }
            return out;
        });
        r.put("sxb/callInfo", q -> {
            q.need();
            return new ArrayList<>();
        });
        r.put("sxb/getTeacherState", q -> m("tstate", s(st.user(q.s("tid")), "tlive_state", "1")));
        r.put("sxb/teacherState", q -> {
            Map<String, Object> u = st.user(q.need());
            if (q.has("state")) {
                u.put("tlive_state", q.s("state"));
            }
            return m("tstate", s(u, "tlive_state", "1"));
        });
        r.put("sxb/addCallOrder", q -> {
            String uid = q.need();
            Map<String, Object> g = st.get("sxbgoods", "lq_sxb_gid", q.s("gid"));
            if (g == null || !q.s("tid").equals(s(g, "tid"))) {
                throw new Fail(0, "套餐不存在");
            }
            Map<String, Object> o = OrderRoutes.newOrder(st, uid, "call", s(g, "tid"), s(g, "lq_sxb_gprice"));
            o.put("gid", s(g, "lq_sxb_gid"));
            o.put("attend_state", q.s("attend_state"));
            st.add("sxblogs", m("id", st.newId(), "oid", s(o, "id"), "content", "下单成功，等待支付",
                    "ctime", Store.fmt(Store.now())));
            return m("id", s(o, "id"), "oid", s(o, "id"));
        });
        r.put("sxb/addAuditOrder", q -> {
            String uid = q.need();
            Map<String, Object> t = st.user(q.s("tid"));
            if (t == null || goods(st, s(t, "uid")).isEmpty()) {
                throw new Fail(0, "导师不存在");
            }
            Map<String, Object> o = OrderRoutes.newOrder(st, uid, "attend", s(t, "uid"), s(t, "attend_price", "1"));
            return m("id", s(o, "id"), "oid", s(o, "id"));
        });
        r.put("sxb/myCallOrder", q -> {
            String uid = q.need();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Views.newest(st.where("orders", "uid", uid), "id")) {
                if (!"call".equals(s(o, "kind")) && !"attend".equals(s(o, "kind")) || "1".equals(s(o, "cancelled"))) {
                    continue;
                }
                Map<String, Object> g = st.get("sxbgoods", "lq_sxb_gid", s(o, "gid"));
                Map<String, Object> v = m("lq_sxb_oid", s(o, "id"), "ordernumber", s(o, "ordernumber"),
                        "tid", s(o, "target"), "lq_sxb_gprice", s(g, "lq_sxb_gprice", s(o, "price")),
                        "lq_sxb_gduration", s(g, "lq_sxb_gduration", "0"), "lq_sxb_time", s(o, "created"),
                        "attend_state", s(o, "attend_state", "0"), "realprice", s(o, "price"),
                        "lq_sxb_type", "call".equals(s(o, "kind")) ? "1" : "2",
                        "lq_sxb_ostate", "2".equals(s(o, "ispay")) ? s(o, "ostate", "1") : "0");
                Views.teacherBits(st, v, s(o, "target"));
                List<Map<String, Object>> logs = Views.newest(st.where("sxblogs", "oid", s(o, "id")), "id");
                v.put("process", logs.isEmpty() ? m("content", "", "ctime", "")
                        : Views.pick(logs.get(0), "content", "ctime"));
                out.add(v);
            }
            return Views.page(out, q, 10);
        });
        r.put("sxb/orderLog", q -> {
            Map<String, Object> o = callOrder(st, q.need(), q.s("oid"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : Views.newest(st.where("sxblogs", "oid", s(o, "id")), "id")) {
                out.add(Views.pick(l, "content", "ctime"));
            }
            return out;
        });
        r.put("sxb/callStart", callStep(st, "开始通话"));
        r.put("sxb/callEnd", callStep(st, "通话结束"));
        r.put("sxb/attendStart", callStep(st, "开始旁听"));
        r.put("sxb/attendEnd", callStep(st, "旁听结束"));
        r.put("sxb/callAbnormal", callStep(st, "通话异常"));
        r.put("sxb/addEvaluation", q -> {
            String uid = q.need();
            Map<String, Object> o = callOrder(st, uid, q.s("oid"));
            if (!"2".equals(s(o, "ispay"))) {
                throw new Fail(0, "订单未支付");
            }
            st.add("sxbevaluations", m("oid", s(o, "id"), "uid", uid, "lq_sxb_clear", q.s("lq_sxb_clear"),
                    "lq_sxb_major", q.s("lq_sxb_major"), "lq_sxb_evaluation", q.s("lq_sxb_evaluation")));
            return "";
        });
        // The live-service sign-in: a token for this stand-in only.
        r.put("sxb/index.php", q -> m("token", UserRoutes.token()));
    }
}
