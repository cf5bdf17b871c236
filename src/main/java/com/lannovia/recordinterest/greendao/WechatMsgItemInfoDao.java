/*
 * Maps WechatMsgItemInfo objects to and from rows of one SQLite table of fourteen columns, keyed
 * by the text column LQ_CONSULTING_CID rather than by SQLite's row id. Properties gives each
 * column an ordinal, and that ordinal is used three ways: plus one as the bind index in both
 * bindValues overloads, plus the cursor offset in both readEntity methods, and as the column
 * position in createTable. Because of this, adding, removing or reordering a column means changing
 * Properties, createTable, both bindValues and both readEntity together. createTable and dropTable
 * are static and need no DAO instance, while the other methods are hooks the greenDAO base class
 * calls during inserts, updates and loads.
 */
package com.lannovia.recordinterest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannovia.recordinterest.model.bean.WechatMsgItemInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WECHAT_MSG_ITEM_INFO".
 */
public class WechatMsgItemInfoDao extends AbstractDao<WechatMsgItemInfo, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable, and the raw SQL in
     * WechatMsgItemInfoManager.
     */
    public static final String TABLENAME = "WECHAT_MSG_ITEM_INFO";

    /**
     * Properties of entity WechatMsgItemInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key, and it is the only property so marked;
         * getKey, readKey and updateKeyAfterInsert all read this value.
         */
        public final static Property Lq_consulting_cid = new Property(0, String.class, "lq_consulting_cid", true, "LQ_CONSULTING_CID");
        public final static Property Lq_consulting_id = new Property(1, String.class, "lq_consulting_id", false, "LQ_CONSULTING_ID");
        public final static Property Groupid = new Property(2, String.class, "groupid", false, "GROUPID");
        public final static Property Msgseq = new Property(3, String.class, "msgseq", false, "MSGSEQ");
        public final static Property Sxb_ccontent = new Property(4, String.class, "sxb_ccontent", false, "SXB_CCONTENT");
        public final static Property Sxb_ctype = new Property(5, String.class, "sxb_ctype", false, "SXB_CTYPE");
        public final static Property Sxb_ctime = new Property(6, String.class, "sxb_ctime", false, "SXB_CTIME");
        public final static Property Inserttype = new Property(7, String.class, "inserttype", false, "INSERTTYPE");
        public final static Property Uheader = new Property(8, String.class, "uheader", false, "UHEADER");
        public final static Property Unickname = new Property(9, String.class, "unickname", false, "UNICKNAME");
        /**
         * The only non-text property, stored as an INTEGER column that is declared NOT NULL and
         * holds 0 or 1.
         */
        public final static Property HasTime = new Property(10, boolean.class, "hasTime", false, "HAS_TIME");
        /**
         * Stored as text despite the flag-like name, so comparisons on it are string comparisons.
         */
        public final static Property IsRead = new Property(11, String.class, "isRead", false, "IS_READ");
        public final static Property Uid = new Property(12, String.class, "uid", false, "UID");
        public final static Property Duration = new Property(13, String.class, "duration", false, "DURATION");
    }


    public WechatMsgItemInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant lets the base class reach the owning DaoSession.
     */
    public WechatMsgItemInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS ", so calling it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals, because readEntity reads by
        // position and not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"WECHAT_MSG_ITEM_INFO\" (" + //
                "\"LQ_CONSULTING_CID\" TEXT PRIMARY KEY NOT NULL ," + // 0: lq_consulting_cid
                "\"LQ_CONSULTING_ID\" TEXT," + // 1: lq_consulting_id
                "\"GROUPID\" TEXT," + // 2: groupid
                "\"MSGSEQ\" TEXT," + // 3: msgseq
                "\"SXB_CCONTENT\" TEXT," + // 4: sxb_ccontent
                "\"SXB_CTYPE\" TEXT," + // 5: sxb_ctype
                "\"SXB_CTIME\" TEXT," + // 6: sxb_ctime
                "\"INSERTTYPE\" TEXT," + // 7: inserttype
                "\"UHEADER\" TEXT," + // 8: uheader
                "\"UNICKNAME\" TEXT," + // 9: unickname
                "\"HAS_TIME\" INTEGER NOT NULL ," + // 10: hasTime
                "\"IS_READ\" TEXT," + // 11: isRead
                "\"UID\" TEXT," + // 12: uid
                "\"DURATION\" TEXT );"); // 13: duration
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "WECHAT_MSG_ITEM_INFO", which does
        // not fail when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WECHAT_MSG_ITEM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WechatMsgItemInfo entity) {
        // Clearing is required because null fields below are skipped rather than bound; without it
        // a reused statement would keep the previous entity's value at that index instead of
        // writing NULL.
        stmt.clearBindings();

        // The key is bound with no null check, unlike the other text columns, and the column is
        // NOT NULL, so the entity's cid must be set before it is inserted or updated.
        stmt.bindString(1, entity.getLq_consulting_cid());

        String lq_consulting_id = entity.getLq_consulting_id();
        // A null value is left unbound, and after clearBindings that parameter is written as SQL
        // NULL.
        if (lq_consulting_id != null) {
            stmt.bindString(2, lq_consulting_id);
        }

        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(3, groupid);
        }

        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(4, msgseq);
        }

        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(5, sxb_ccontent);
        }

        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(6, sxb_ctype);
        }

        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(7, sxb_ctime);
        }

        String inserttype = entity.getInserttype();
        if (inserttype != null) {
            stmt.bindString(8, inserttype);
        }

        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(9, uheader);
        }

        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(10, unickname);
        }

        // HAS_TIME is NOT NULL, so it is always bound, with true as 1 and false as 0.
        stmt.bindLong(11, entity.getHasTime() ? 1L : 0L);

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(12, isRead);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(13, uid);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            // Index 14 is ordinal 13 plus one, because statement parameters start at 1.
            stmt.bindString(14, duration);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload for a plain Android SQLiteStatement,
     * and the two bodies must be kept in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WechatMsgItemInfo entity) {
        stmt.clearBindings();

        stmt.bindString(1, entity.getLq_consulting_cid());

        String lq_consulting_id = entity.getLq_consulting_id();
        if (lq_consulting_id != null) {
            stmt.bindString(2, lq_consulting_id);
        }

        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(3, groupid);
        }

        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(4, msgseq);
        }

        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(5, sxb_ccontent);
        }

        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(6, sxb_ctype);
        }

        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(7, sxb_ctime);
        }

        String inserttype = entity.getInserttype();
        if (inserttype != null) {
            stmt.bindString(8, inserttype);
        }

        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(9, uheader);
        }

        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(10, unickname);
        }

        stmt.bindLong(11, entity.getHasTime() ? 1L : 0L);

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(12, isRead);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(13, uid);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(14, duration);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0.
        return cursor.getString(offset + 0);
    }

    @Override
    public WechatMsgItemInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Nullable text columns are checked with isNull
        // so that SQL NULL becomes Java null, while the key and HAS_TIME are read directly because
        // both are NOT NULL.
        WechatMsgItemInfo entity = new WechatMsgItemInfo( //
                cursor.getString(offset + 0), // lq_consulting_cid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lq_consulting_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgseq
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sxb_ccontent
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sxb_ctype
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sxb_ctime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // inserttype
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uheader
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // unickname
                cursor.getShort(offset + 10) != 0, // hasTime
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isRead
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uid
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // duration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WechatMsgItemInfo entity, int offset) {
        // Refills an existing entity in place, column by column, instead of creating a new one.
        entity.setLq_consulting_cid(cursor.getString(offset + 0));
        entity.setLq_consulting_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgseq(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSxb_ccontent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSxb_ctype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSxb_ctime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInserttype(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUheader(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any non-zero stored value reads back as true.
        entity.setHasTime(cursor.getShort(offset + 10) != 0);
        entity.setIsRead(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDuration(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final String updateKeyAfterInsert(WechatMsgItemInfo entity, long rowId) {
        // rowId is ignored because the key is the entity's own cid, which is already known before
        // the insert.
        return entity.getLq_consulting_cid();
    }

    @Override
    public String getKey(WechatMsgItemInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getLq_consulting_cid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WechatMsgItemInfo entity) {
        // Every call throws, so callers must not use hasKey with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that loaded entities can be refreshed in place
        // through the three-argument readEntity.
        return true;
    }

}
