/*
 * Persists live-broadcast chat message rows (LargeLiveChatMsgItemInfo) through the greenDAO
 * session, with most methods catching exceptions and returning false or null instead of throwing.
 * Create, read, update and delete calls go straight to the DAO. The range query and the single
 * lookup run raw SQL and pass the cursor to getMsgItemInfos, which maps rows to beans and closes
 * the cursor. The range query filters by LQ_BIGLIVE_ID, whereas delete, single lookup and
 * read-marking filter by GROUPID.
 */
package com.lannovia.recordinterest.greendao.db;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Base64;

import com.lannovia.recordinterest.greendao.DaoSession;
import com.lannovia.recordinterest.greendao.dbutils.DaoManager;
import com.lannovia.recordinterest.greendao.dbutils.IDao;
import com.lannovia.recordinterest.model.bean.LargeLiveChatMsgItemInfo;

import java.util.ArrayList;
import java.util.List;

public class LargeLiveChatMsgItemInfoManager implements IDao<LargeLiveChatMsgItemInfo> {
    private DaoSession mDaoSession;

    /**
     * Created at class initialization, so the session is fetched from DaoManager on the first
     * getInstance call and kept for the life of the process.
     */
    private static final LargeLiveChatMsgItemInfoManager ourInstance = new LargeLiveChatMsgItemInfoManager();

    private LargeLiveChatMsgItemInfoManager() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
    }

    public static LargeLiveChatMsgItemInfoManager getInstance() {
        return ourInstance;
    }


    @Override
    public boolean insert(LargeLiveChatMsgItemInfo bean) {
        boolean isOk = false;
        try {
            // A positive returned row id means success; a DAO exception yields false instead of
            // propagating.
            isOk = mDaoSession.getLargeLiveChatMsgItemInfoDao().insert(bean) > 0L ? true : false;
        } catch (Exception e) {
            return false;
        }
        return isOk;
    }

    public void insertOrReplace(LargeLiveChatMsgItemInfo bean) {
        // Failures are ignored, so callers cannot tell whether the row was written.
        try {
            mDaoSession.getLargeLiveChatMsgItemInfoDao().insertOrReplace(bean);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean delete(LargeLiveChatMsgItemInfo bean) {
        try {
            mDaoSession.getLargeLiveChatMsgItemInfoDao().delete(bean);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean update(LargeLiveChatMsgItemInfo bean) {
        try {
            mDaoSession.getLargeLiveChatMsgItemInfoDao().update(bean);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public List<LargeLiveChatMsgItemInfo> queryAll() {
        try {
            return mDaoSession.getLargeLiveChatMsgItemInfoDao().loadAll();
        } catch (Exception e) {
        }
        return null;
    }


    @Override
    public LargeLiveChatMsgItemInfo queryById(long key) {
        try {
            return mDaoSession.getLargeLiveChatMsgItemInfoDao().loadByRowId(key);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public List<LargeLiveChatMsgItemInfo> queryByObj(String sql, String... selectionArg) {
        try {
            return mDaoSession.getLargeLiveChatMsgItemInfoDao().queryRaw(sql, selectionArg);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 根据直播id 查询数据
     *
     * @param beforeCount 未使用
     * @param groupid
     * @param maxMsgSeq
     * @param minMsgSeq
     * @return
     */
    public List<LargeLiveChatMsgItemInfo> query(String beforeCount, String groupid, String maxMsgSeq, String minMsgSeq) {
        // Uses the same half-open (minMsgSeq, maxMsgSeq] numeric window, newest first, but keyed
        // on LQ_BIGLIVE_ID matched with LIKE.
        String sql = "select * from LARGE_LIVE_CHAT_MSG_ITEM_INFO where LQ_BIGLIVE_ID like ? and  CAST(MSGSEQ AS UNSIGNED)> ? and CAST(MSGSEQ AS UNSIGNED) <= ? order by CAST(MSGSEQ AS UNSIGNED) desc";
        Cursor cursor = null;
        try {
            // If rawQuery throws, cursor stays null; getMsgItemInfos then fails on moveToNext
            // inside its own try, skips close through its null check, and returns null.
            cursor = mDaoSession.getLargeLiveChatMsgItemInfoDao().getDatabase().rawQuery(sql, new String[]{groupid, minMsgSeq, maxMsgSeq});
        } catch (Exception e) {

        }

        return getMsgItemInfos(cursor);

    }

    /**
     * Maps each row by column name and closes the cursor in finally. Any failure, such as a null
     * SXB_CCONTENT or a null cursor, makes the whole result null instead of a partial list.
     */
    private ArrayList<LargeLiveChatMsgItemInfo> getMsgItemInfos(Cursor cursor) {
        ArrayList<LargeLiveChatMsgItemInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                LargeLiveChatMsgItemInfo messageBean = new LargeLiveChatMsgItemInfo();
                messageBean.setLq_biglive_chat_id(cursor.getString(cursor.getColumnIndex("LQ_BIGLIVE_CHAT_ID")));
                messageBean.setGroupid(cursor.getString(cursor.getColumnIndex("GROUPID")));
                messageBean.setUid(cursor.getString(cursor.getColumnIndex("UID")));
                messageBean.setAid(cursor.getString(cursor.getColumnIndex("AID")));
                messageBean.setAcid(cursor.getString(cursor.getColumnIndex("ACID")));
                // Content is Base64-encoded without line breaks before it reaches the bean, the
                // same way getGroupMsgBeans does it.
                messageBean.setSxb_ccontent(Base64.encodeToString(cursor.getString(cursor.getColumnIndex("SXB_CCONTENT")).getBytes(), Base64.NO_WRAP));
                messageBean.setSxb_ctype(cursor.getString(cursor.getColumnIndex("SXB_CTYPE")));
                messageBean.setSxb_csource(cursor.getString(cursor.getColumnIndex("SXB_CSOURCE")));
                messageBean.setSxb_ckind(cursor.getString(cursor.getColumnIndex("SXB_CKIND")));
                // DURATION is read and stored as a string here.
                messageBean.setDuration(cursor.getString(cursor.getColumnIndex("DURATION")));
                messageBean.setMsgseq(cursor.getString(cursor.getColumnIndex("MSGSEQ")));
                messageBean.setSxb_ctime(cursor.getString(cursor.getColumnIndex("SXB_CTIME")));
                messageBean.setUnickname(cursor.getString(cursor.getColumnIndex("UNICKNAME")));
                messageBean.setUheader(cursor.getString(cursor.getColumnIndex("UHEADER")));
                messageBean.setInserttype(cursor.getString(cursor.getColumnIndex("INSERTTYPE")));
                messageBean.setLq_biglive_id(cursor.getString(cursor.getColumnIndex("LQ_BIGLIVE_ID")));
                // 0 maps to false, and any other stored integer maps to true.
                int int_hasTime = cursor.getInt(cursor.getColumnIndex("HAS_TIME"));
                if (int_hasTime == 0) {
                    messageBean.setHasTime(false);
                } else {
                    messageBean.setHasTime(true);
                }
                messageBean.setIsRead(cursor.getString(cursor.getColumnIndex("IS_READ")));

                list.add(messageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 删除群消息
     *
     * @param groupId
     * @return
     */
    public boolean deleteGroupMsg(String groupId) {
        try {
            // Deletes by GROUPID with LIKE, not by LQ_BIGLIVE_ID; only SQLException is turned into
            // false.
            mDaoSession.getLargeLiveChatMsgItemInfoDao().getDatabase().execSQL("DELETE FROM LARGE_LIVE_CHAT_MSG_ITEM_INFO WHERE GROUPID like ?", new String[]{groupId});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public LargeLiveChatMsgItemInfo queryGroupMsgBean(String groupId, String msgseq) {
        try {
            Cursor cursor = mDaoSession.getLargeLiveChatMsgItemInfoDao().getDatabase().rawQuery(" select * from LARGE_LIVE_CHAT_MSG_ITEM_INFO where GROUPID like ? and MSGSEQ like ?", new String[]{groupId, msgseq});
            List<LargeLiveChatMsgItemInfo> infos = getMsgItemInfos(cursor);
            // When mapping fails, infos is null and the resulting NullPointerException is caught
            // below, so the method returns null.
            if (infos.size() > 0) {
                return infos.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public void setIsRead(String groupId, String msgseq) {
        try {
            // Writes "2" into IS_READ for rows matching both LIKE patterns; an SQLException is
            // ignored.
            mDaoSession.getLargeLiveChatMsgItemInfoDao().getDatabase().execSQL("UPDATE LARGE_LIVE_CHAT_MSG_ITEM_INFO SET IS_READ = ? where GROUPID like ? and MSGSEQ like ?", new String[]{"2", groupId, msgseq});
        } catch (SQLException ex) {
        }
    }


}
