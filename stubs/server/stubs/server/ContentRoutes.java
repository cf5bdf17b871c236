/*
 * Stand-in for the app's backend: home banners, circles, topics, comments, likes (laud),
 * teachers and types, public questions with answers, and search.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.Fail;
import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Route;

import static stubs.server.Store.list;
import static stubs.server.Store.s;
import static stubs.server.Views.m;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(Map<String, Route> r, final Store st) {
        // ---- home ----
        r.put("home/lists", q -> {
            String viewer = q.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : st.table("banners")) {
                Map<String, Object> o = Views.pick(b, "id", "pic", "url", "inserttype", "tid");
                o.put("pic", st.url(s(b, "pic")));
                o.put("isbuy", Views.member(st, viewer, s(b, "tid")) ? "1" : "0");
                out.add(o);
            }
            return out;
        });
        r.put("home/msglist", q -> st.table("homeads"));

        // ---- circles (a circle is keyed by its owner's uid) ----
        r.put("group/lists", q -> {
            String viewer = q.uid();
            boolean mine = "1".equals(q.s("type"));
            if (mine) {
                q.need();
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.table("circles")) {
                if (!mine || Views.member(st, viewer, s(c, "uid"))) {
                    out.add(Views.circle(st, c, viewer));
                }
            }
            return Views.page(out, q, 10);
        });
        r.put("home/recommend", q -> {
            String viewer = q.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.table("circles")) {
                out.add(Views.circle(st, c, viewer));
            }
            // "换一换" asks again: a fresh pick each call.
            Collections.shuffle(out);
            return out.size() > 4 ? new ArrayList<>(out.subList(0, 4)) : out;
        });
        r.put("group/info", q -> circleDetail(st, q));
        r.put("group/statistics", q -> {
            String viewer = q.uid();
            Map<String, Object> c = circleOr0(st, q.s("uid"));
            String uid = s(c, "uid");
            Map<String, Object> o = Views.pick(c, "name", "pic", "price", "voiceinfo", "voicesecond", "info",
                    "courseArrange", "dingyuenotice");
            o.put("voiceinfo", st.url(s(c, "voiceinfo")));
            o.put("id", uid);
            o.put("uid", uid);
            Views.author(st, o, uid);
            o.put("has", Views.member(st, viewer, uid) ? "1" : "0");
            o.put("likes", Views.likes(st, c));
            o.put("dynamicCount", String.valueOf(st.where("topics", "gid", uid).size()));
            o.put("smallCount", String.valueOf(st.where("courses", "tid", uid).size()));
            o.put("questionCount", String.valueOf(st.where("answers", "tid", uid).size()));
            long days = (System.currentTimeMillis() / 1000 - Store.num(s(c, "ctime", Store.now()))) / 86400;
            o.put("created", String.valueOf(Math.max(days, 0)));
            o.put("share", Views.share(st, "circle", uid, s(c, "name"), s(c, "info"), s(c, "pic")));
            return o;
        });
        r.put("student/lists", q -> {
            String viewer = q.need();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.table("circles")) {
                if (Views.member(st, viewer, s(c, "uid"))) {
                    Map<String, Object> o = Views.circle(st, c, viewer);
                    o.put("id", s(c, "uid"));
                    out.add(o);
                }
            }
            return q.has("pages") ? Views.page(out, q, 10) : out;
        });
        // Card codes are never accepted here.
        r.put("vipcard/useVipCard", q -> {
            q.need();
            throw new Fail(0, "无效激活码");
        });

        // ---- topics ----
        r.put("dynamic/lists", q -> topics(st, q, null, "1".equals(q.s("ishot")), false));
        r.put("group/groupDynamic", q -> topics(st, q, q.s("uid"), false, false));
        r.put("group/groupHotDynamic", q -> {
            List<Map<String, Object>> hot = topics(st, q, q.s("uid"), true, false);
            return hot.isEmpty() ? topics(st, q, q.s("uid"), false, false) : hot;
        });
        r.put("group/myDynamicList", q -> {
            q.need();
            return topics(st, q, null, "1".equals(q.s("ishot")), true);
        });
        r.put("group/groupdynamicfile", q -> {
            String viewer = q.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : Views.newest(st.where("topics", "gid", q.s("gid")), "id")) {
                if (!s(t, "file").isEmpty()) {
                    Map<String, Object> v = Views.topic(st, t, viewer);
                    out.add(m("id", s(t, "id"), "file", v.get("file"), "filename", s(t, "filename"),
                            "filesize", s(t, "filesize", "0"), "filetype", s(t, "filetype"),
                            "created", s(t, "ctime", Store.now()), "unickname", v.get("unickname")));
                }
            }
            return Views.page(out, q, 10);
        });
        r.put("dynamic/infos", q -> {
            String viewer = q.uid();
            Map<String, Object> t = st.get("topics", "id", q.s("id"));
            if (t == null) {
                throw new Fail(0, "话题不存在");
            }
            t.put("seecount", String.valueOf(Store.num(s(t, "seecount", "0")) + 1));
            Map<String, Object> o = Views.topic(st, t, viewer);
            o.put("zanCount", o.get("zancount"));
            o.put("commCount", String.valueOf(st.where("comments", "tid", s(t, "id")).size()));
            o.put("share", Views.share(st, "topic", s(t, "id"), s(t, "name"), s(t, "info"), s(o, "uheader")));
            return o;
        });

        // ---- comments: type 1 on a topic, type 99 a reply to a comment ----
        r.put("public/comment", q -> {
            String uid = q.need();
            String info = q.s("info").trim();
            if (info.isEmpty()) {
                throw new Fail(0, "请输入评论内容");
            }
            Map<String, Object> c = m("id", st.newId(), "type", q.s("type"), "pid", q.s("pid"), "uid", uid,
                    "info", info, "created", Store.fmt(Store.now()), "beihuifuname", "");
            if ("99".equals(q.s("type"))) {
                Map<String, Object> parent = st.get("comments", "id", q.s("pid"));
                if (parent == null) {
                    throw new Fail(0, "评论不存在");
                }
                c.put("root", s(parent, "root", s(parent, "id")));
                c.put("tid", s(parent, "tid"));
                c.put("beihuifuname", s(st.user(s(parent, "uid")), "unickname"));
                UserRoutes.notify(st, s(parent, "uid"), "1", s(parent, "tid"), "评论", "有人回复了你的评论：" + info);
            } else {
                Map<String, Object> t = st.get("topics", "id", q.s("pid"));
                if ("1".equals(q.s("type")) && t == null) {
                    throw new Fail(0, "话题不存在");
                }
                c.put("tid", q.s("pid"));
                UserRoutes.notify(st, s(t, "uid"), "1", q.s("pid"), "评论", "有人评论了你的话题：" + info);
            }
            st.add("comments", c);
            return "";
        });
        r.put("public/commList", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Views.newest(st.where("comments", "pid", q.s("pid")), "id")) {
                if (!q.s("type").equals(s(c, "type")) || !s(c, "root").isEmpty()) {
                    continue;
                }
                Map<String, Object> o = Views.pick(c, "id", "info", "created");
                Views.author(st, o, s(c, "uid"));
                o.put("uid", s(c, "uid"));
                o.put("status", s(st.user(s(c, "uid")), "status", "0"));
                List<Object> kids = new ArrayList<>();
                for (Map<String, Object> k : st.where("comments", "root", s(c, "id"))) {
                    kids.add(Views.commentChild(st, k));
                }
                o.put("childList", kids);
                out.add(o);
            }
            return Views.page(out, q, 10);
        });

        // ---- laud: one call likes, the next one unlikes ----
        r.put("public/laud", q -> {
            String uid = q.need();
            if ("1".equals(q.s("type")) && st.get("topics", "id", q.s("pid")) == null) {
                throw new Fail(0, "话题不存在");
            }
            for (Map<String, Object> l : st.where("lauds", "pid", q.s("pid"))) {
                if (uid.equals(s(l, "uid")) && q.s("type").equals(s(l, "type"))) {
                    st.table("lauds").remove(l);
                    return m("iszan", "0");
                }
            }
            st.add("lauds", m("type", q.s("type"), "pid", q.s("pid"), "uid", uid));
            return m("iszan", "1");
        });
        r.put("public/laudList", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<String> uids = Views.lauders(st, q.s("type"), q.s("pid"));
            Collections.reverse(uids);
            for (String uid : uids) {
                out.add(Views.userInfo(st, st.user(uid)));
            }
            return Views.page(out, q, 20);
        });

        // ---- teachers and types ----
        r.put("teacher/teacherList", q -> {
            String viewer = q.uid();
            String type = q.s("type");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : st.where("users", "isteacher", "1")) {
                if (!Views.contains(u, q.s("like"), "unickname")) {
                    continue;
                }
                if (!type.isEmpty() && !"0".equals(type) && !hasType(st, u, type)) {
                    continue;
                }
                out.add(Views.teacher(st, u, viewer));
            }
            return Views.page(out, q, 10);
        });
        r.put("group/groupallteacherinfo", q -> {
            String viewer = q.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object uid : list(circleOr0(st, q.s("gid")), "guests")) {
                Map<String, Object> u = st.user(uid.toString());
                if (u != null) {
                    out.add(Views.teacher(st, u, viewer));
                }
            }
            return out;
        });
        r.put("question/suijiTeacher", q -> {
            String viewer = q.need();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : st.where("users", "isteacher", "1")) {
                boolean urgentOk = !"1".equals(q.s("urgent")) || !"0".equals(s(u, "turgent", "0"));
                if (urgentOk && (q.s("tid").isEmpty() || hasType(st, u, q.s("tid")))) {
                    out.add(Views.teacher(st, u, viewer));
                }
            }
            Collections.shuffle(out);
            return out.size() > 3 ? new ArrayList<>(out.subList(0, 3)) : out;
        });
        r.put("teacherType/allTypes", q -> {
            String pid = q.s("pid").isEmpty() ? "0" : q.s("pid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.where("types", "pid", pid)) {
                out.add(Views.pick(t, "id", "name", "pid"));
            }
            return out;
        });
        r.put("question/questionType", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.where("types", "pid", "0")) {
                out.add(Views.pick(t, "id", "name"));
            }
            return out;
        });
        r.put("public/questionPrice", q -> m("price", st.text("questionprice", "10")));

        // ---- public questions and answers ----
        r.put("question/questionList", q -> {
            String viewer = q.uid();
            boolean free = "1".equals(q.s("freeStatus"));
            String type = q.s("type");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> qu : Views.newest(st.table("questions"), "id")) {
                List<Map<String, Object>> as = Views.answersOf(st, s(qu, "id"));
                if (as.isEmpty() || !"1".equals(s(qu, "questiontype", "1"))) {
                    continue;
                }
                if (!type.isEmpty() && !"0".equals(type) && !typeMatches(st, s(qu, "type"), type)) {
                    continue;
                }
                if (free && Store.dbl(s(as.get(0), "price", "0")) != 0) {
                    continue;
                }
                out.add(Views.question(st, qu, as.get(0), viewer));
            }
            return Views.page(out, q, 10);
        });
        r.put("question/myGroupQuestionList", q -> {
            String viewer = q.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : Views.newest(st.where("answers", "tid", q.s("gid")), "id")) {
                Map<String, Object> qu = st.get("questions", "id", s(a, "qid"));
                if (qu != null && "1".equals(s(qu, "questiontype", "1")) && Views.contains(qu, q.s("keys"), "info")) {
                    out.add(Views.question(st, qu, a, viewer));
                }
            }
            return Views.page(out, q, 10);
        });
        r.put("question/info", q -> {
            String viewer = q.uid();
            Map<String, Object> qu = st.get("questions", "id", q.s("qid"));
            if (qu == null) {
                throw new Fail(0, "问题不存在");
            }
            List<Map<String, Object>> as = Views.answersOf(st, s(qu, "id"));
            // The detail screen reads the answer without a null check: unanswered ones are refused.
            if (as.isEmpty()) {
                throw new Fail(0, "问题暂未回答");
            }
            Map<String, Object> o = Views.pick(qu, "id", "info", "created");
            Views.author(st, o, s(qu, "uid"));
            o.put("pics", new ArrayList<>(list(qu, "pics")));
            o.put("price", s(qu, "price", "0"));
            o.put("qname", Views.typeName(st, s(qu, "type")));
            o.put("isown", viewer != null && viewer.equals(s(qu, "uid")) ? "1" : "0");
            o.put("share", Views.share(st, "question", s(qu, "id"), s(qu, "info"), s(qu, "info"), ""));
            o.put("answer", Views.answer(st, as.get(0), viewer));
            List<Object> more = new ArrayList<>();
            for (int i = 1; i < as.size(); i++) {
                more.add(Views.answer(st, as.get(i), viewer));
            }
            o.put("childAnswer", more);
            return o;
        });
        r.put("question/userSeeAnswer", q -> {
            // A free answer is heard (and counted) without a login; any other needs one.
            String viewer = q.uid();
            Map<String, Object> a = st.get("answers", "id", q.s("aid"));
            if (a == null) {
                throw new Fail(0, "回答不存在");
            }
            if (!Views.answerBought(st, viewer, a)) {
                q.need();
                throw new Fail(0, "请先购买");
            }
            a.put("showtimes", String.valueOf(Store.num(s(a, "showtimes", "0")) + 1));
            return "";
        });
        r.put("answer/answerComm", q -> {
            String viewer = q.need();
            Map<String, Object> a = st.get("answers", "id", q.s("aid"));
            Map<String, Object> qu = a == null ? null : st.get("questions", "id", s(a, "qid"));
            if (qu == null || !viewer.equals(s(qu, "uid"))) {
                throw new Fail(0, "只能评价自己问题的回答");
            }
            a.put("star", q.s("star"));
            for (Map<String, Object> o : st.where("orders", "target", s(qu, "id"))) {
                if ("question".equals(s(o, "kind")) && viewer.equals(s(o, "uid"))) {
                    o.put("star", q.s("star"));
                    OrderRoutes.log(st, s(o, "id"), "已评价");
                }
            }
            return "";
        });

        // ---- search: data is a list whose element type follows "type" ----
        r.put("index/searchList", q -> search(st, q));
    }

    static Map<String, Object> circleOr0(Store st, String uid) {
        Map<String, Object> c = Views.circleRec(st, uid);
        if (c == null) {
            throw new Fail(0, "圈子不存在");
        }
        return c;
    }

    /** A type id matches itself or any of its children. */
    static boolean typeMatches(Store st, String have, String want) {
        return want.equals(have) || want.equals(s(st.get("types", "id", have), "pid"));
    }

    static boolean hasType(Store st, Map<String, Object> teacher, String type) {
        for (Object t : list(teacher, "types")) {
            if (typeMatches(st, t.toString(), type)) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> topics(Store st, Req q, String gid, boolean hot, boolean mine) {
        String viewer = q.uid();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : Views.newest(st.table("topics"), "id")) {
            if (gid != null && !gid.equals(s(t, "gid"))) {
                continue;
            }
            if (hot && !"1".equals(s(t, "ishot"))) {
                continue;
            }
            if (mine && !Views.member(st, viewer, s(t, "gid"))) {
                continue;
            }
            if (Views.contains(t, q.s("keys"), "name", "info")) {
                out.add(Views.topic(st, t, viewer));
            }
        }
        return q.has("pages") ? Views.page(out, q, 10) : out;
    }

    /** CircleDetail with its chat group (guests as group.teacher). */
    private static Map<String, Object> circleDetail(Store st, Req q) {
        String viewer = q.uid();
        Map<String, Object> c = circleOr0(st, q.s("uid"));
        String uid = s(c, "uid");
        Map<String, Object> t = st.user(uid);
        Map<String, Object> o = Views.pick(c, "name", "pic", "voiceinfo", "voicesecond", "info", "codeurl",
                "price", "created");
        o.put("voiceinfo", st.url(s(c, "voiceinfo")));
        Views.author(st, o, uid);
        o.put("uid", uid);
        o.put("likes", Views.likes(st, c));
        o.put("has", Views.member(st, viewer, uid) ? "1" : "0");
        o.put("is_disable", s(c, "is_disable", "1"));
        o.put("has_group", s(c, "has_group", "0"));
        o.put("tprice", s(t, "tprice", "0"));
        o.put("turgent", s(t, "turgent", "0"));
        o.put("share", Views.share(st, "circle", uid, s(c, "name"), s(c, "info"), s(c, "pic")));
        Map<String, Object> g = st.get("groups", "groupid", s(c, "groupid"));
        if (g == null) {
            o.put("group", null);
            return o;
        }
        List<Object> guests = new ArrayList<>();
        for (Object gid : list(c, "guests")) {
            Map<String, Object> u = st.user(gid.toString());
            if (u != null) {
                guests.add(Views.pick(u, "uid", "uheader", "unickname"));
            }
        }
        Map<String, Object> chat = null;
        List<Map<String, Object>> last = Views.cursor(st.where("groupmsgs", "groupid", s(g, "groupid")),
                "sxb_cid", "", 1);
        if (!last.isEmpty()) {
            Map<String, Object> lm = last.get(0);
            chat = Views.pick(lm, "sxb_ccontent", "sxb_ctype", "sxb_ctime", "msgseq");
            chat.put("unickname", s(st.user(s(lm, "uid")), "unickname"));
        }
        o.put("group", m("groupid", s(g, "groupid"), "count", guests.size(), "role", ChatRoutes.role(st, g, viewer),
                "teacher", guests, "chat", chat, "sxb_gtitle", s(g, "title"), "state", "1"));
        return o;
    }

    private static List<Map<String, Object>> search(Store st, Req q) {
        String viewer = q.uid();
        String keys = q.s("keys").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        switch (q.s("type")) {
            case "1":
                for (Map<String, Object> qu : Views.newest(st.table("questions"), "id")) {
                    List<Map<String, Object>> as = Views.answersOf(st, s(qu, "id"));
                    if (!as.isEmpty() && "1".equals(s(qu, "questiontype", "1")) && Views.contains(qu, keys, "info")) {
                        out.add(Views.question(st, qu, as.get(0), viewer));
                    }
                }
                break;
            case "2":
                for (Map<String, Object> t : Views.newest(st.table("topics"), "id")) {
                    if (Views.contains(t, keys, "name", "info")) {
                        out.add(Views.topic(st, t, viewer));
                    }
                }
                break;
            case "3":
                for (Map<String, Object> c : st.table("circles")) {
                    if (Views.contains(c, keys, "name", "info")
                            || Views.contains(st.user(s(c, "uid")), keys, "unickname")) {
                        out.add(Views.circle(st, c, viewer));
                    }
                }
                break;
            case "4":
                for (Map<String, Object> u : st.where("users", "isteacher", "1")) {
                    if (Views.contains(u, keys, "unickname", "tposition")) {
                        out.add(Views.teacher(st, u, viewer));
                    }
                }
                break;
            case "5":
            case "12":
                for (Map<String, Object> c : st.table("courses")) {
                    if (Views.contains(c, keys, "course_name", "info")) {
                        out.add(Views.course(st, c, viewer));
                    }
                }
                break;
            default:
                break;
        }
        return Views.page(out, q, 10);
    }
}
