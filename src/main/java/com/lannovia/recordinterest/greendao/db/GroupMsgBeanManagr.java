/*
 * Reads and writes group chat message rows for GroupMsgBean through the greenDAO session's
 * GroupMsgBeanDao, partly by calling the DAO directly and partly by running raw SQL on that DAO's
 * database. Simple create, read, update and delete calls go straight to the DAO. The group and
 * sequence lookups instead build a cursor with rawQuery and hand it to getGroupMsgBeans, which
 * maps each row to a bean and closes the cursor. MSGSEQ is compared and sorted through CAST(... AS
 * UNSIGNED), so sequences order by number rather than as text. One shared instance holds the
 * session, which is fetched once when the class is first initialized.
 */
package com.lannovia.recordinterest.greendao.db;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Base64;

import com.lannovia.recordinterest.greendao.DaoSession;
import com.lannovia.recordinterest.greendao.GroupMsgBeanDao;
import com.lannovia.recordinterest.greendao.dbutils.DaoManager;
import com.lannovia.recordinterest.greendao.dbutils.IDao;
import com.lannovia.recordinterest.model.bean.ChatAnswerBean;
import com.lannovia.recordinterest.model.bean.GroupMsgBean;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupMsgBeanManagr implements IDao<GroupMsgBean> {
    /**
     * Cached for the life of the singleton; every method reads the DAO from this session rather
     * than asking DaoManager again.
     */
    private DaoSession mDaoSession;

    /**
     * Built eagerly during class initialization, so the constructor's DaoManager call runs on the
     * first getInstance call and DaoManager must be able to supply a session by then.
     */
    private static final GroupMsgBeanManagr ourInstance = new GroupMsgBeanManagr();

    private GroupMsgBeanManagr() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
    }

    public static GroupMsgBeanManagr getInstance() {
        return ourInstance;
    }


    @Override
    public boolean insert(GroupMsgBean bean) {
        // greenDAO's insert returns the new row id, so any positive id counts as success;
        // exceptions from the DAO are not caught here, unlike in delete and update.
        return mDaoSession.getGroupMsgBeanDao().insert(bean) > 0L ? true : false;
    }

    public void insertOrReplace(GroupMsgBean bean) {
        mDaoSession.getGroupMsgBeanDao().insertOrReplace(bean);
    }

    /***
     * 插入多条数据
     * @param beans 数据集合
     */
    public void insertGroupMsgBeanList(List<GroupMsgBean> beans) {
        // A null or empty list returns without starting a transaction; otherwise all rows are
        // written in one transaction through insertInTx.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        mDaoSession.getGroupMsgBeanDao().insertInTx(beans);
    }

    /***
     * 插入多条数据
     * @param beans 数据集合
     */
    public void insertOrReplaceGroupMsgBeanList(List<GroupMsgBean> beans) {
        // Same guard as insertGroupMsgBeanList; rows whose key already exists are replaced instead
        // of making the batch fail.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        mDaoSession.getGroupMsgBeanDao().insertOrReplaceInTx(beans);
    }


    @Override
    public boolean delete(GroupMsgBean bean) {
        // Any exception from the DAO is swallowed and reported as false.
        try {
            mDaoSession.getGroupMsgBeanDao().delete(bean);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean update(GroupMsgBean bean) {
        try {
            mDaoSession.getGroupMsgBeanDao().update(bean);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public List<GroupMsgBean> queryAll() {
        return mDaoSession.getGroupMsgBeanDao().loadAll();
    }


    @Override
    public GroupMsgBean queryById(long key) {
        return mDaoSession.getGroupMsgBeanDao().loadByRowId(key);
    }

    @Override
    public List<GroupMsgBean> queryByObj(String sql, String... selectionArg) {
        return mDaoSession.getGroupMsgBeanDao().queryRaw(sql, selectionArg);
    }

    /**
     * 根据Groupid 查询数据
     *
     * @param beforeCount 未使用
     * @param groupid
     * @param maxMsgSeq
     * @param minMsgSeq
     * @return
     */
    public List<GroupMsgBean> query(String beforeCount, String groupid, String maxMsgSeq, String minMsgSeq) {
        // Selects the half-open range (minMsgSeq, maxMsgSeq] of one group, newest first: with min
        // "10" and max "20" it returns sequences 20 down to 11. The cast gives MSGSEQ numeric
        // affinity in SQLite, so the bound text arguments are compared as numbers and "9" sorts
        // below "10". GROUPID is matched with LIKE, which in SQLite ignores ASCII case and treats
        // % and _ in groupid as wildcards.
        String sql = "select * from GROUP_MSG_BEAN where GROUPID like ? and  CAST(MSGSEQ AS UNSIGNED)> ? and CAST(MSGSEQ AS UNSIGNED) <= ? order by CAST(MSGSEQ AS UNSIGNED) desc";
        Cursor cursor = mDaoSession.getGroupMsgBeanDao().getDatabase().rawQuery(sql, new String[]{groupid, minMsgSeq, maxMsgSeq});

        // The result is null, not an empty list, if mapping any row throws.
        return getGroupMsgBeans(cursor);

    }

    /**
     * Drains the cursor into beans, reading each column by name, and always closes it in finally,
     * so callers must not use the cursor afterwards. If any row throws, for example when a null
     * SXB_CCONTENT makes getBytes fail, the whole result becomes null rather than a partial list,
     * so callers must check for null as well as for an empty list.
     */
    private ArrayList<GroupMsgBean> getGroupMsgBeans(Cursor cursor) {
        ArrayList<GroupMsgBean> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                GroupMsgBean messageBean = new GroupMsgBean();
                messageBean.setSxb_cid(cursor.getString(cursor.getColumnIndex("SXB_CID")));
                messageBean.setGroupid(cursor.getString(cursor.getColumnIndex("GROUPID")));
                messageBean.setDuration(cursor.getInt(cursor.getColumnIndex("DURATION")));
                messageBean.setUid(cursor.getString(cursor.getColumnIndex("UID")));
                messageBean.setAid(cursor.getString(cursor.getColumnIndex("AID")));
                messageBean.setAnickname(cursor.getString(cursor.getColumnIndex("ANICKNAME")));
                // The stored content is Base64-encoded from its default-charset bytes without line
                // breaks before it reaches the bean, so the bean holds the encoded form, not the
                // raw column text.
                messageBean.setSxb_ccontent(Base64.encodeToString(cursor.getString(cursor.getColumnIndex("SXB_CCONTENT")).getBytes(), Base64.NO_WRAP));
                messageBean.setSxb_ctype(cursor.getString(cursor.getColumnIndex("SXB_CTYPE")));
                messageBean.setSxb_csource(cursor.getString(cursor.getColumnIndex("SXB_CSOURCE")));
                messageBean.setSxb_ckind(cursor.getString(cursor.getColumnIndex("SXB_CKIND")));
                messageBean.setUnickname(cursor.getString(cursor.getColumnIndex("UNICKNAME")));
                messageBean.setUheader(cursor.getString(cursor.getColumnIndex("UHEADER")));
                messageBean.setSxb_ctime(cursor.getString(cursor.getColumnIndex("SXB_CTIME")));
                messageBean.setIsRead(cursor.getString(cursor.getColumnIndex("IS_READ")));
                messageBean.setUnKnownStringOne(cursor.getString(cursor.getColumnIndex("UN_KNOWN_STRING_ONE")));
                messageBean.setUnKnownStringTwo(cursor.getString(cursor.getColumnIndex("UN_KNOWN_STRING_TWO")));
                messageBean.setAcid(cursor.getString(cursor.getColumnIndex("ACID")));
                messageBean.setMsgseq(cursor.getString(cursor.getColumnIndex("MSGSEQ")));
                // HAS_TIME is stored as an integer: 0 maps to false and any other value, such as
                // 1, maps to true.
                int int_hasTime = cursor.getInt(cursor.getColumnIndex("HAS_TIME"));
                if (int_hasTime == 0) {
                    messageBean.setHasTime(false);
                } else {
                    messageBean.setHasTime(true);
                }

                String answerJson = cursor.getString(cursor.getColumnIndex("ANSWER"));
                // A null or empty ANSWER leaves the bean's answer unset; otherwise the JSON is
                // parsed into a ChatAnswerBean.
                if (!TextUtils.isEmpty(answerJson)) {
                    messageBean.setAnswer(JsonUtil.parseJsonToBean(answerJson, ChatAnswerBean.class));
                }
                list.add(messageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
        return list;
    }

    public GroupMsgBean queryMaxMsgSeqBean(String groupId) {
        // Matches every row of the group whose numeric sequence equals the group's maximum, so a
        // tie yields several rows and only the first one read is returned; an empty group gives
        // null.
        String sql = "select * from group_msg_bean where GROUPID like ? and CAST(MSGSEQ AS UNSIGNED)= (SELECT MAX(CAST(MSGSEQ AS UNSIGNED)) FROM GROUP_MSG_BEAN where GROUPID like ?)";
        Cursor cursor = mDaoSession.getGroupMsgBeanDao().getDatabase().rawQuery(sql, new String[]{groupId, groupId});
        Logger.e("query: cursor.getCount==" + cursor.getCount());
        List<GroupMsgBean> groupMsgBeans = getGroupMsgBeans(cursor);
        if (groupMsgBeans != null && groupMsgBeans.size() > 0) {
            return groupMsgBeans.get(0);
        } else {
            return null;
        }
    }

    /**
     * 最大的Msseq
     *
     * @return msgseq
     */
    public String queryMaxMsgSeq(String groupId) {
        // An aggregate without GROUP BY yields exactly one row, so for a group with no messages
        // the loop reads SQL NULL and the method returns null. Otherwise the maximum comes back as
        // text through getString. Any exception is swallowed and also gives null.
        String maxsql = "SELECT MAX(CAST(MSGSEQ AS UNSIGNED)) FROM GROUP_MSG_BEAN where GROUPID like ?";
        Cursor cursors = null;
        String maxMsgseq = null;
        try {
            cursors = mDaoSession.getGroupMsgBeanDao().getDatabase().rawQuery(maxsql, new String[]{groupId});
            while (cursors.moveToNext()) {
                maxMsgseq = cursors.getString(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursors != null) {
                cursors.close();
            }
        }


        return maxMsgseq;
    }


    /**
     * 分页查询
     *
     * @param pageIndex 查询页码
     * @param pageSize  每页数量
     * @return
     */
    public List<GroupMsgBean> queryByPages(int pageIndex, int pageSize) {
        // Pages are 1-based: pageIndex 3 with pageSize 20 skips 40 rows and returns rows 41 to 60,
        // ordered by Sxb_cid ascending.
        List<GroupMsgBean> groupMsgBeans =
                mDaoSession.getGroupMsgBeanDao().queryBuilder()
                        .orderAsc(GroupMsgBeanDao.Properties.Sxb_cid)//排序
                        // offset跨页   offset当前位置在pageSize的倍数；假设当前是第1页的时候，offset=0
                        .offset((pageIndex - 1) * pageSize)
                        // 取出单页数据,取出第几页
                        .limit(pageSize)
                        .list();

        return groupMsgBeans;
    }

    /**
     * 删除群消息
     *
     * @param groupId
     * @return
     */
    public boolean deleteGroupMsg(String groupId) {
        try {
            // Removes every row whose GROUPID matches the LIKE pattern; only SQLException is
            // caught and turned into false.
            mDaoSession.getGroupMsgBeanDao().getDatabase().execSQL("DELETE FROM group_msg_bean WHERE GROUPID like ?", new String[]{groupId});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public GroupMsgBean queryGroupMsgBean(String groupId, String msgseq) {
        // Group and sequence are both matched as text with LIKE here, not through the numeric
        // cast, so "010" would not find a stored "10". Only the first mapped row is returned; no
        // row or a mapping failure gives null.
        Cursor cursor = mDaoSession.getGroupMsgBeanDao().getDatabase().rawQuery(" select * from GROUP_MSG_BEAN where GROUPID like ? and MSGSEQ like ?", new String[]{groupId, msgseq});
        List<GroupMsgBean> groupMsgBeans = getGroupMsgBeans(cursor);
        if (groupMsgBeans != null && groupMsgBeans.size() > 0) {
            return groupMsgBeans.get(0);
        } else {
            return null;
        }
    }

    public void setIsRead(String groupId, String msgseq) {
        try {
            // Writes the literal "2" into IS_READ for rows matching both LIKE patterns; an
            // SQLException is ignored, so the caller gets no sign of failure.
            mDaoSession.getGroupMsgBeanDao().getDatabase().execSQL("UPDATE GROUP_MSG_BEAN SET IS_READ = ? where GROUPID like ? and MSGSEQ like ?", new String[]{"2", groupId, msgseq});
        } catch (SQLException ex) {
        }
    }

    /**
     * 获取图片列表
     *
     * @param acid   小组id
     * @param msgSeq 当前图片的msgSeq
     * @return
     */
    public ArrayList<GroupMsgBean> getImageList(String acid, String msgSeq) {
        try {
            // Returns up to 20 rows with SXB_CTYPE 2 around msgSeq: the 10 closest at or before it
            // and the 10 closest after it, merged in ascending order. As in query(), MSGSEQ is
            // compared and sorted through the numeric cast.
            String sql = "SELECT * FROM (SELECT * FROM (SELECT * FROM group_msg_bean WHERE SXB_CTYPE = 2 " +
                    " and groupid = ? and " + "  CAST(MSGSEQ AS UNSIGNED) <= ?  " +
                    " ORDER BY CAST(msgseq AS UNSIGNED) DESC LIMIT 10 ) a UNION ALL SELECT * FROM " +
                    "(SELECT * FROM group_msg_bean WHERE SXB_CTYPE = 2 and groupid = ? " +
                    " AND CAST(MSGSEQ AS UNSIGNED) > ? ORDER BY CAST(msgseq AS UNSIGNED) ASC LIMIT 10 ) b) ORDER BY CAST(msgseq AS UNSIGNED) asc;";
            // String.valueOf turns a null acid or msgSeq into the text "null", which is then bound
            // as an ordinary argument; each value is bound twice, once for each subquery.
            String groupIdArg = String.valueOf(acid);
            String msgSeqArg = String.valueOf(msgSeq);
            Cursor cursor = mDaoSession.getGroupMsgBeanDao().getDatabase().rawQuery(sql, new String[]{groupIdArg, msgSeqArg, groupIdArg, msgSeqArg});
            // Only SQLException is caught here; mapping errors already come back as null from
            // getGroupMsgBeans, which also closes the cursor.
            return getGroupMsgBeans(cursor);
        } catch (SQLException e) {
            return null;
        }
    }
}
