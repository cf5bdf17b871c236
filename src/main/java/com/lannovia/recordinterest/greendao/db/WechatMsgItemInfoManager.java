/*
 * Process-wide singleton that writes chat message rows through the greenDAO session and reads them
 * back with raw SQL. Its constructor runs when the class is first used and calls
 * DaoManager.getInstance().getDaoSession(), so DaoManager.init must have run before then, or that
 * call fails on a null instance. Reads pass their cursor to getMsgItemInfos, which builds the
 * beans and re-encodes the content column as Base64. Failures are caught, so insertOrReplace
 * silently does nothing, and the query methods return null rather than throwing.
 */
package com.lannovia.recordinterest.greendao.db;

import android.database.Cursor;
import android.util.Base64;

import com.lannovia.recordinterest.greendao.DaoSession;
import com.lannovia.recordinterest.greendao.dbutils.DaoManager;
import com.lannovia.recordinterest.model.bean.WechatMsgItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 微咨询聊天消息的本地存储，同 LargeLiveChatMsgItemInfoManager：异常只返回 null，不抛出。
 */
public class WechatMsgItemInfoManager {
    /**
     * Captured once at construction and reused for every call; a later DaoManager.init does not
     * update it.
     */
    private DaoSession mDaoSession;

    /**
     * Created eagerly when the class is initialised, which is what ties this class to DaoManager
     * having been initialised first.
     */
    private static final WechatMsgItemInfoManager ourInstance = new WechatMsgItemInfoManager();

    private WechatMsgItemInfoManager() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
    }

    public static WechatMsgItemInfoManager getInstance() {
        return ourInstance;
    }

    /**
     * A row with the same LQ_CONSULTING_CID is overwritten; any exception is swallowed, so the
     * caller cannot tell whether the write happened.
     */
    public void insertOrReplace(WechatMsgItemInfo bean) {
        try {
            mDaoSession.getWechatMsgItemInfoDao().insertOrReplace(bean);
        } catch (Exception e) {
        }
    }

    /**
     * 根据 groupid 查询消息 id 在 (minCid, maxCid] 之间的数据，新的在前
     *
     * @param beforeCount 未使用
     */
    public List<WechatMsgItemInfo> query(String beforeCount, String groupid, String maxCid, String minCid) {
        // The CAST makes the id comparisons numeric, and the bound text arguments take on that
        // numeric affinity. For example, with minCid "9" and maxCid "20", id "10" is returned,
        // whereas a plain text comparison would put "10" before "9" and exclude it. GROUPID like ?
        // with no wildcards in groupid acts as equality that ignores ASCII case.
        String sql = "select * from WECHAT_MSG_ITEM_INFO where GROUPID like ? and CAST(LQ_CONSULTING_CID AS UNSIGNED) > ? and CAST(LQ_CONSULTING_CID AS UNSIGNED) <= ? order by CAST(LQ_CONSULTING_CID AS UNSIGNED) desc";
        Cursor cursor = null;
        try {
            // The argument order, minCid before maxCid, matches the > and <= placeholders. If
            // rawQuery throws, cursor stays null, and getMsgItemInfos then returns null, so
            // callers get null on failure and an empty list when nothing matches.
            cursor = mDaoSession.getWechatMsgItemInfoDao().getDatabase().rawQuery(sql, new String[]{groupid, minCid, maxCid});
        } catch (Exception e) {
        }
        return getMsgItemInfos(cursor);
    }

    public WechatMsgItemInfo queryGroupMsgBean(String groupId, String msgseq) {
        try {
            // LIKE treats any % or _ in groupId or msgseq as a wildcard, so more than one row can
            // match.
            Cursor cursor = mDaoSession.getWechatMsgItemInfoDao().getDatabase().rawQuery(" select * from WECHAT_MSG_ITEM_INFO where GROUPID like ? and MSGSEQ like ?", new String[]{groupId, msgseq});
            List<WechatMsgItemInfo> infos = getMsgItemInfos(cursor);
            // When several rows match, only the first returned is used. A null list from
            // getMsgItemInfos makes size() throw, and the catch turns that into null.
            if (infos.size() > 0) {
                return infos.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 表里存的是解码后的内容，读出时重新编码为 Base64，与服务器返回的一致
     */
    private ArrayList<WechatMsgItemInfo> getMsgItemInfos(Cursor cursor) {
        // Columns are looked up by name with getColumnIndex, so this does not depend on column
        // order the way the DAO's readEntity does.
        ArrayList<WechatMsgItemInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                WechatMsgItemInfo info = new WechatMsgItemInfo();
                info.setLq_consulting_cid(cursor.getString(cursor.getColumnIndex("LQ_CONSULTING_CID")));
                info.setLq_consulting_id(cursor.getString(cursor.getColumnIndex("LQ_CONSULTING_ID")));
                info.setGroupid(cursor.getString(cursor.getColumnIndex("GROUPID")));
                info.setMsgseq(cursor.getString(cursor.getColumnIndex("MSGSEQ")));
                // getBytes uses the platform default charset, and NO_WRAP keeps the Base64 on a
                // single line. A NULL SXB_CCONTENT makes getString return null and getBytes throw,
                // which sends the whole call to the catch.
                info.setSxb_ccontent(Base64.encodeToString(cursor.getString(cursor.getColumnIndex("SXB_CCONTENT")).getBytes(), Base64.NO_WRAP));
                info.setSxb_ctype(cursor.getString(cursor.getColumnIndex("SXB_CTYPE")));
                info.setSxb_ctime(cursor.getString(cursor.getColumnIndex("SXB_CTIME")));
                info.setInserttype(cursor.getString(cursor.getColumnIndex("INSERTTYPE")));
                info.setUheader(cursor.getString(cursor.getColumnIndex("UHEADER")));
                info.setUnickname(cursor.getString(cursor.getColumnIndex("UNICKNAME")));
                // Any non-zero stored value reads back as true, the same rule the DAO uses.
                info.setHasTime(cursor.getInt(cursor.getColumnIndex("HAS_TIME")) != 0);
                info.setIsRead(cursor.getString(cursor.getColumnIndex("IS_READ")));
                info.setUid(cursor.getString(cursor.getColumnIndex("UID")));
                info.setDuration(cursor.getString(cursor.getColumnIndex("DURATION")));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the rows read so far and returns null rather than a partial
            // list.
            return null;
        } finally {
            // Runs on every path, including errors, so callers never need to close the cursor
            // themselves.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
