/*
 * Stand-in for the app's backend: questions asked and their orders, every other order kind
 * (answer, circle, course, recharge), payment, wallet, courses and the programme-centre orders.
 * Orders are created unpaid and no route ever marks one paid: payment, recharge, card activation
 * and withdrawal are refused.
 */
package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.BackendServer.Fail;
import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Route;

import static stubs.server.Store.list;
import static stubs.server.Store.s;
import static stubs.server.Views.m;

final class OrderRoutes {

    private OrderRoutes() {
    }

    /** A new unpaid order. */
    static Map<String, Object> newOrder(Store st, String uid, String kind, String target, String price) {
        String id = st.newId();
        String number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        return st.add("orders", m("id", id, "ordernumber", number, "kind", kind, "uid", uid, "target", target,
                "price", price, "ispay", "1", "paytime", "0", "ctime", Store.now(),
                "created", Store.fmt(Store.now()), "cancelled", "0"));
    }

    /** What every create call answers: the order's ids, and ispay "1" (unpaid). */
    static Map<String, Object> created(Map<String, Object> o) {
        return m("id", s(o, "id"), "orderid", s(o, "id"), "ordernumber", s(o, "ordernumber"), "ispay", "1");
    }

    static void log(Store st, String orderId, String content) {
        st.add("orderlogs", m("id", st.newId(), "orderid", orderId, "content", content,
                "created", Store.fmt(Store.now())));
    }

    /** The viewer's order by id or order number. */
    static Map<String, Object> myOrder(Store st, String uid, String idOrNumber) {
        Map<String, Object> o = st.get("orders", "id", idOrNumber);
        if (o == null) {
            o = st.get("orders", "ordernumber", idOrNumber);
        }
        if (o == null || !uid.equals(s(o, "uid")) || "1".equals(s(o, "cancelled"))) {
            throw new Fail(0, "订单不存在");
        }
        return o;
    }

    static List<Object> jsonList(String v) {
        if (v == null || v.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<Object> l = BackendServer.GSON.fromJson(v, new TypeToken<List<Object>>() {
            }.getType());
            return l == null ? new ArrayList<>() : l;
        } catch (RuntimeException e) {
            return new ArrayList<>(Arrays.asList((Object[]) v.split(",")));
        }
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    static void register(Map<String, Route> r, final Store st) {
        // ---- asking ----
        r.put("question/saveQuestion", q -> {
            String uid = q.need();
            if (q.s("info").trim().isEmpty()) {
                throw new Fail(0, "请输入问题内容");
            }
            Map<String, Object> t = null;
            if (!q.s("teacher").isEmpty()) {
                t = st.user(q.s("teacher"));
                if (t == null || !"1".equals(s(t, "isteacher"))) {
                    throw new Fail(0, "导师不存在");
                }
                if ("1".equals(q.s("urgent")) && "0".equals(s(t, "turgent", "0"))) {
                    throw new Fail(0, "该导师不接受加急提问");
                }
            }
            double price = Store.dbl(t == null ? st.text("questionprice", "10") : s(t, "tprice", "0"));
            if ("1".equals(q.s("urgent"))) {
                price *= 5;
            }
            if ("0".equals(q.s("questiontype"))) {
                price *= 5;
            }
            String qid = st.newId();
            st.add("questions", m("id", qid, "uid", uid, "info", q.s("info").trim(), "type", q.s("type"),
                    "teacher", q.s("teacher"), "urgent", q.s("urgent").isEmpty() ? "0" : q.s("urgent"),
                    "questiontype", q.s("questiontype").isEmpty() ? "1" : q.s("questiontype"),
                    "uids", jsonList(q.s("uids")), "pics", jsonList(q.s("pics")), "price", money(price),
                    "ctime", Store.now(), "created", Store.fmt(Store.now())));
            Map<String, Object> o = newOrder(st, uid, "question", qid, money(price));
            log(st, s(o, "id"), "提交问题，等待支付");
            Map<String, Object> out = created(o);
            out.put("qid", qid);
            return out;
        });

        // ---- creating orders (all unpaid) ----
        Route buyAnswer = q -> {
            String uid = q.need();
            Map<String, Object> a = st.get("answers", "id", q.s("answerid"));
            if (a == null) {
                throw new Fail(0, "回答不存在");
            }
            if (Views.answerBought(st, uid, a)) {
                // the app reads ispay other than "1" as "already bought" and goes on to play
                return m("id", "", "orderid", "", "ordernumber", "", "ispay", "2");
            }
            return created(newOrder(st, uid, "answer", s(a, "id"), s(a, "price", "0")));
        };
        r.put("answer/buyAnswer", buyAnswer);
        r.put("answer/newBuyAnswer", buyAnswer);
        r.put("group/buyGroup", q -> {
            String uid = q.need();
            Map<String, Object> c = ContentRoutes.circleOr0(st, q.s("gid"));
            return created(newOrder(st, uid, "circle", s(c, "uid"), s(c, "price", "0")));
        });
        Route buyCourse = q -> {
            String uid = q.need();
            Map<String, Object> c = st.get("courses", "lq_course_id", q.has("cid") ? q.s("cid") : q.s("id"));
            if (c == null) {
                throw new Fail(0, "课程不存在");
            }
            if (Views.coursePay(st, uid, c) != 3) {
                throw new Fail(0, "已可观看，无需购买");
            }
            return created(newOrder(st, uid, "course", s(c, "lq_course_id"), s(c, "price", "0")));
        };
        r.put("course/buycourse", buyCourse);
        r.put("smallclass/buyClass", buyCourse);
        r.put("pay/rechargeMoney", q -> {
            String uid = q.need();
            if (Store.dbl(q.s("price")) <= 0) {
                throw new Fail(0, "请选择充值金额");
            }
            return created(newOrder(st, uid, "recharge", "", q.s("price")));
        });

        // ---- paying: never succeeds here ----
        r.put("pay/orderInfo", q -> {
            Map<String, Object> o = myOrder(st, q.need(), q.s("id"));
            return m("id", s(o, "id"), "ordernumber", s(o, "ordernumber"), "price", s(o, "price"),
                    "pid", s(o, "target"), "ispay", s(o, "ispay"));
        });
        r.put("pay/getPayParams", q -> {
            myOrder(st, q.need(), q.s("id"));
            throw new Fail(0, "暂不支持在线支付");
        });
        r.put("pay/luCoinNotice", q -> {
            myOrder(st, q.need(), q.s("ordernumber"));
            throw new Fail(0, "小鹿币余额不足");
        });
        r.put("pay/activatecard", q -> {
            q.need();
            throw new Fail(0, "无效激活码");
        });
        r.put("withdraw/withDraw", q -> {
            q.need();
            throw new Fail(0, "暂不支持提现");
        });
        r.put("withdraw/walletlist", q -> bills(st, q, "wallet"));
        r.put("withdraw/myLucoin", q -> bills(st, q, "lucoin"));

        // ---- my question orders ----
        r.put("question/myQuestion", q -> {
            String uid = q.need();
            String type = q.s("type");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Views.newest(st.where("orders", "uid", uid), "id")) {
                if (!"question".equals(s(o, "kind")) || "1".equals(s(o, "cancelled"))) {
                    continue;
                }
                if (type.isEmpty() || "0".equals(type) || type.equals(Views.orderStatus(st, o))) {
                    out.add(questionOrder(st, o, uid));
                }
            }
            return Views.page(out, q, 10);
        });
        r.put("question/myQuestionInfo", q -> {
            String uid = q.need();
            Map<String, Object> o = myOrder(st, uid, q.s("id"));
            Map<String, Object> qu = st.get("questions", "id", s(o, "target"));
            Map<String, Object> out = questionOrder(st, o, uid);
            out.put("created", s(qu, "created"));
            out.put("star", s(o, "star", "0"));
            out.put("urgent", s(qu, "urgent", "0"));
            out.put("questiontype", s(qu, "questiontype", "1"));
            out.put("typename", Views.typeName(st, s(qu, "type")));
            out.put("adpic", st.text("adpic", ""));
            List<Map<String, Object>> as = Views.answersOf(st, s(qu, "id"));
            out.put("answer", as.isEmpty() ? null : Views.answer(st, as.get(0), uid));
            List<Object> more = new ArrayList<>();
            for (int i = 1; i < as.size(); i++) {
                more.add(Views.answer(st, as.get(i), uid));
            }
            out.put("childAnswer", more);
            List<Object> related = new ArrayList<>();
            for (Map<String, Object> other : Views.newest(st.where("questions", "type", s(qu, "type")), "id")) {
                List<Map<String, Object>> oa = Views.answersOf(st, s(other, "id"));
                if (related.size() < 3 && other != qu && !oa.isEmpty() && "1".equals(s(other, "questiontype", "1"))) {
                    related.add(Views.question(st, other, oa.get(0), uid));
                }
            }
            out.put("questionList", related);
            return out;
        });
        r.put("question/QuestionLog", q -> {
            Map<String, Object> o = myOrder(st, q.need(), q.s("id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : Views.newest(st.where("orderlogs", "orderid", s(o, "id")), "id")) {
                out.add(Views.pick(l, "content", "created"));
            }
            return out;
        });
        r.put("question/myQuestionNumbers", q -> {
            String uid = q.need();
            return m("daipay", badge(st, uid, "question", "1"), "daiAnswer", badge(st, uid, "question", "2"),
                    "daiComm", badge(st, uid, "question", "3"));
        });
        r.put("question/readMyQuestionNumber", q -> {
            seen(st, q.need(), "question", q.s("type"));
            return "";
        });
        r.put("question/qxOrderValList", q -> st.table("cancelreasons"));
        r.put("question/qxOrders", q -> {
            Map<String, Object> o = myOrder(st, q.need(), q.s("id"));
            if ("2".equals(s(o, "ispay"))) {
                throw new Fail(0, "已支付的订单不能取消");
            }
            o.put("cancelled", "1");
            o.put("qxid", q.s("qxid"));
            log(st, s(o, "id"), "订单已取消");
            return "";
        });
        r.put("question/commOrder", q -> {
            String uid = q.need();
            Map<String, Object> o = myOrder(st, uid, q.s("id"));
            if (!"question".equals(s(o, "kind")) || !"3".equals(Views.orderStatus(st, o))) {
                throw new Fail(0, "该订单不能评价");
            }
            o.put("star", q.s("star"));
            for (Map<String, Object> a : Views.answersOf(st, s(o, "target"))) {
                a.put("star", q.s("star"));
            }
            log(st, s(o, "id"), "已评价");
            return "";
        });
        r.put("experts/lists", q -> {
            String uid = q.need();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.table("circles")) {
                if (uid.equals(s(c, "uid")) || !Views.member(st, uid, s(c, "uid"))) {
                    continue;
                }
                Map<String, Object> o = Views.pick(c, "uid", "name", "info");
                Views.author(st, o, s(c, "uid"));
                o.put("is_disable", s(c, "is_disable", "1"));
                String end = "";
                String num = "";
                for (Map<String, Object> mb : st.where("members", "uid", uid)) {
                    if (s(c, "uid").equals(s(mb, "gid"))) {
                        end = s(mb, "endtime");
                        num = s(mb, "ordernum");
                    }
                }
                for (Map<String, Object> od : st.where("orders", "uid", uid)) {
                    if ("circle".equals(s(od, "kind")) && s(c, "uid").equals(s(od, "target"))
                            && "2".equals(s(od, "ispay"))) {
                        end = Store.fmt(String.valueOf(Store.num(s(od, "paytime")) + 365L * 86400));
                        num = s(od, "ordernumber");
                    }
                }
                o.put("endtime", end);
                o.put("ordernum", num);
                out.add(o);
            }
            return Views.page(out, q, 10);
        });

        // ---- courses ----
        r.put("course/courselist", q -> {
            String viewer = q.uid();
            String type = q.s("type");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.table("courses")) {
                boolean ok;
                switch (type) {
                    case "1":
                        ok = !"0".equals(s(c, "home", "1"));
                        break;
                    case "2":
                        ok = q.s("tag_id").isEmpty() || "0".equals(q.s("tag_id"))
                                || ContentRoutes.typeMatches(st, s(c, "tag_id"), q.s("tag_id"));
                        break;
                    case "3":
                        ok = Store.dbl(s(c, "price", "0")) == 0;
                        break;
                    case "4":
                        ok = q.s("gid").equals(s(c, "tid"));
                        break;
                    default:
                        ok = q.s("gid").isEmpty() || q.s("gid").equals(s(c, "tid"));
                        break;
                }
                if (ok && Views.contains(c, q.s("keys"), "course_name", "info")) {
                    out.add(Views.course(st, c, viewer));
                }
            }
            return Views.page(out, q, 10);
        });
        r.put("course/courseinfo", q -> courseDetail(st, q, q.s("cid")));
        r.put("smallclass/info", q -> courseDetail(st, q, q.s("id")));
        r.put("smallclass/lists", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.table("courses")) {
                out.add(Views.course(st, c, q.uid()));
            }
            return Views.page(out, q, 10);
        });
        r.put("smallclass/myGroupClassList", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("courses", "tid", q.s("gid"))) {
                out.add(Views.course(st, c, q.uid()));
            }
            return Views.page(out, q, 10);
        });
        Route myCourses = q -> {
            String uid = q.need();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Views.newest(st.where("orders", "uid", uid), "id")) {
                Map<String, Object> c = st.get("courses", "lq_course_id", s(o, "target"));
                if (!"course".equals(s(o, "kind")) || "1".equals(s(o, "cancelled")) || c == null) {
                    continue;
                }
                Map<String, Object> v = Views.course(st, c, uid);
                v.put("id", s(o, "id"));
                v.put("ordernumber", s(o, "ordernumber"));
                v.put("price", s(o, "price"));
                // this order's state, read as the course list's ispay ("1" bought)
                v.put("ispay", "2".equals(s(o, "ispay")) ? "1" : "0");
                out.add(v);
            }
            return Views.page(out, q, 10);
        };
        r.put("course/mycourselist", myCourses);
        r.put("smallclass/myClassList", myCourses);
        r.put("smallclass/delMyOrders", q -> {
            String uid = q.need();
            for (String id : q.s("oid").split(",")) {
                Map<String, Object> o = myOrder(st, uid, id.trim());
                if ("2".equals(s(o, "ispay"))) {
                    throw new Fail(0, "已购课程不能删除");
                }
                o.put("cancelled", "1");
            }
            return "";
        });
        r.put("smallclass/myClassInfo", q -> {
            String uid = q.need();
            Map<String, Object> o = myOrder(st, uid, q.s("oid"));
            Map<String, Object> c = st.get("courses", "lq_course_id", s(o, "target"));
            Map<String, Object> out = m("name", s(c, "course_name"), "pic", s(c, "cover_pic"),
                    "adpic", st.text("adpic", ""), "price", s(o, "price"), "ordernumber", s(o, "ordernumber"),
                    "created", s(o, "created"), "status", s(o, "ispay"), "isend", "0", "isopen", "1",
                    "start", s(c, "start"), "times", s(c, "release_time"), "count", s(c, "count", "0"));
            out.put("questionList", new ArrayList<>());
            return out;
        });

        // ---- programme-centre orders (bought at the centre; none in the seed, tests add them) ----
        r.put("tosorders/lists", q -> {
            String uid = q.need();
            // The centre files its orders under the phone reserved there: none under this account
            // means that phone is not the one bound here.
            if (st.where("programorders", "uid", uid).isEmpty()) {
                throw new Fail(10002, "请绑定方案中心预留的手机号");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : st.where("programorders", "uid", uid)) {
                if (q.s("status").isEmpty() || "0".equals(q.s("status")) || q.s("status").equals(s(o, "status"))) {
                    Map<String, Object> v = Views.pick(o, "id", "name", "order_number", "gmt_create", "status", "sum");
                    v.put("service", new ArrayList<>(list(o, "service")));
                    out.add(v);
                }
            }
            return Views.page(out, q, 10);
        });
        r.put("tosorders/info", q -> {
            String uid = q.need();
            Map<String, Object> o = st.get("programorders", "id", q.s("id"));
            if (o == null || !uid.equals(s(o, "uid"))) {
                throw new Fail(0, "订单不存在");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sv : st.where("programservices", "orderid", s(o, "id"))) {
                if (q.s("service_type").isEmpty() || q.s("service_type").equals(s(sv, "scheme_type"))) {
                    Map<String, Object> v = Views.pick(sv, "name", "gmt_create", "pdf_name", "report_link", "scheme_type");
                    v.put("report_link", st.url(s(sv, "report_link")));
                    out.add(v);
                }
            }
            return out;
        });
        r.put("tosorders/numbers", q -> {
            int n = 0;
            for (Map<String, Object> o : st.where("programorders", "uid", q.need())) {
                if ("1".equals(s(o, "status"))) {
                    n++;
                }
            }
            return m("daipay", String.valueOf(n));
        });
    }

    /** Orders of a kind in a state that arrived after the tab was last looked at. */
    static String badge(Store st, String uid, String kind, String tab) {
        long seen = 0;
        for (Map<String, Object> b : st.where("badges", "uid", uid)) {
            if ((kind + tab).equals(s(b, "tab"))) {
                seen = Store.num(s(b, "seen"));
            }
        }
        int n = 0;
        for (Map<String, Object> o : st.where("orders", "uid", uid)) {
            if ("1".equals(s(o, "cancelled")) || Store.num(s(o, "id")) <= seen) {
                continue;
            }
            if ("question".equals(kind) && "question".equals(s(o, "kind")) && tab.equals(Views.orderStatus(st, o))) {
                n++;
            }
            if ("consult".equals(kind) && "consult".equals(s(o, "kind"))) {
                Map<String, Object> c = st.get("consultings", "lq_consulting_id", s(o, "target"));
                if (c != null && String.valueOf(Store.num(tab) - 1).equals(Views.consultStatus(st, c))) {
                    n++;
                }
            }
        }
        return String.valueOf(n);
    }

    /** Marks a tab's orders as seen (its badge counts only newer ones). */
    static void seen(Store st, String uid, String kind, String tab) {
        for (Map<String, Object> b : st.where("badges", "uid", uid)) {
            if ((kind + tab).equals(s(b, "tab"))) {
                st.table("badges").remove(b);
            }
        }
        st.add("badges", m("uid", uid, "tab", kind + tab, "seen", String.valueOf(lastId(st))));
    }

    private static long lastId(Store st) {
        long max = 0;
        for (Map<String, Object> o : st.table("orders")) {
            max = Math.max(max, Store.num(s(o, "id")));
        }
        return max;
    }

    /** OrderForMyQuesion. */
    static Map<String, Object> questionOrder(Store st, Map<String, Object> o, String viewer) {
        Map<String, Object> qu = st.get("questions", "id", s(o, "target"));
        List<Map<String, Object>> as = Views.answersOf(st, s(qu, "id"));
        String tid = !s(qu, "teacher").isEmpty() ? s(qu, "teacher") : as.isEmpty() ? "" : s(as.get(0), "tid");
        Map<String, Object> t = st.user(tid);
        String status = Views.orderStatus(st, o);
        Map<String, Object> out = m("id", s(o, "id"), "pid", s(qu, "id"), "ordernumber", s(o, "ordernumber"),
                "orderstatus", status, "info", s(qu, "info"), "pics", new ArrayList<>(list(qu, "pics")),
                "price", s(o, "price"), "getPrice", s(o, "price"), "ispay", s(o, "ispay"),
                "isend", "4".equals(status) ? "1" : "0", "iscommit", "4".equals(status) ? "1" : "0",
                "teacher", tid, "teachername", s(t, "unickname"), "teachcerheader", s(t, "uheader"),
                "teacherposition", s(t, "tposition"), "teachertcontract", s(t, "tcontract", "0"),
                "teacherinfo", s(t, "uinfo"));
        List<Map<String, Object>> logs = Views.newest(st.where("orderlogs", "orderid", s(o, "id")), "id");
        out.put("questionlogtime", logs.isEmpty() ? s(o, "created") : s(logs.get(0), "created"));
        out.put("questionlogcontent", logs.isEmpty() ? "" : s(logs.get(0), "content"));
        out.put("share", Views.share(st, "question", s(qu, "id"), s(qu, "info"), s(qu, "info"), ""));
        if (as.isEmpty()) {
            out.put("answer", null);
        } else {
            Map<String, Object> av = Views.answer(st, as.get(0), viewer);
            out.put("answer", m("id", av.get("id"), "second", av.get("second"), "voice", av.get("voice")));
        }
        return out;
    }

    /** CourseDetail; the video URL only with access. */
    private static Map<String, Object> courseDetail(Store st, Req q, String id) {
        String viewer = q.uid();
        Map<String, Object> c = st.get("courses", "lq_course_id", id);
        if (c == null) {
            throw new Fail(0, "课程不存在");
        }
        c.put("seecount", String.valueOf(Store.num(s(c, "seecount", "0")) + 1));
        int pay = Views.coursePay(st, viewer, c);
        String tid = s(c, "tid");
        Map<String, Object> o = Views.pick(c, "lq_course_id", "tid", "groupid", "course_name", "course_style",
                "cover_pic", "info", "oprice", "release_time", "start", "count", "seecount");
        // CoursePlayActivity's intro tab shows "name" as the course's type; the old smallclass screen as its title
        o.put("name", "course/courseinfo".equals(q.path) ? Views.typeName(st, s(c, "tag_id")) : s(c, "course_name"));
        o.put("pic", s(c, "cover_pic"));
        o.put("price", s(c, "price", "0"));
        o.put("release_status", s(c, "release_status", "4"));
        o.put("paystates", pay);
        o.put("groupstate", Views.circleRec(st, tid) != null && !Views.member(st, viewer, tid) ? 1 : 2);
        o.put("course_url", pay == 3 ? "" : s(c, "course_url"));
        o.put("isbuy", pay == 3 ? "0" : "1");
        Views.teacherBits(st, o, tid);
        o.put("share", Views.share(st, "course", id, s(c, "course_name"), s(c, "info"), s(c, "cover_pic")));
        return o;
    }

    private static List<Map<String, Object>> bills(Store st, Req q, String book) {
        String uid = q.need();
        String type = q.s("type");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : Views.newest(st.where("bills", "uid", uid), "id")) {
            if (!book.equals(s(b, "book", "wallet"))) {
                continue;
            }
            if ("wallet".equals(book) && !type.isEmpty() && !"0".equals(type) && !type.equals(s(b, "type"))) {
                continue;
            }
            Map<String, Object> o = Views.pick(b, "id", "money", "runcode", "created", "lucoin_card", "lucoin_cash");
            o.put("type", s(b, "type", "2"));
            o.put("inserttype", s(b, "inserttype", "1"));
            o.put("status", s(b, "status", "1"));
            out.add(o);
        }
        return Views.page(out, q, 10);
    }
}
