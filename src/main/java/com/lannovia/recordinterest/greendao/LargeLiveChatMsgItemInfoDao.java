/*
 * Maps LargeLiveChatMsgItemInfo to a SQLite table of 19 columns keyed by a text id. Each
 * Property's ordinal is its column's position in createTable. The same index shows up as ordinal+1
 * in bindValues and as offset+ordinal in readEntity. AbstractDao calls bindValues for writes and
 * readEntity or readKey for query rows. Because of this, adding, removing or reordering a column
 * means changing Properties, createTable, both bindValues overloads and both readEntity methods
 * together.
 */
package com.lannovia.recordinterest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannovia.recordinterest.model.bean.LargeLiveChatMsgItemInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LARGE_LIVE_CHAT_MSG_ITEM_INFO".
 */
public class LargeLiveChatMsgItemInfoDao extends AbstractDao<LargeLiveChatMsgItemInfo, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LARGE_LIVE_CHAT_MSG_ITEM_INFO";

    /**
     * Properties of entity LargeLiveChatMsgItemInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name; ordinal 0 is the only key column and holds a string.
         */
        public final static Property Lq_biglive_chat_id = new Property(0, String.class, "lq_biglive_chat_id", true, "LQ_BIGLIVE_CHAT_ID");
        public final static Property Groupid = new Property(1, String.class, "groupid", false, "GROUPID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Aid = new Property(3, String.class, "aid", false, "AID");
        public final static Property Acid = new Property(4, String.class, "acid", false, "ACID");
        public final static Property Sxb_ccontent = new Property(5, String.class, "sxb_ccontent", false, "SXB_CCONTENT");
        public final static Property Sxb_ctype = new Property(6, String.class, "sxb_ctype", false, "SXB_CTYPE");
        public final static Property Sxb_csource = new Property(7, String.class, "sxb_csource", false, "SXB_CSOURCE");
        public final static Property Sxb_ckind = new Property(8, String.class, "sxb_ckind", false, "SXB_CKIND");
        public final static Property Duration = new Property(9, String.class, "duration", false, "DURATION");
        public final static Property Msgseq = new Property(10, String.class, "msgseq", false, "MSGSEQ");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property Sxb_ctime = new Property(12, String.class, "sxb_ctime", false, "SXB_CTIME");
        public final static Property Inserttype = new Property(13, String.class, "inserttype", false, "INSERTTYPE");
        public final static Property Lq_biglive_id = new Property(14, String.class, "lq_biglive_id", false, "LQ_BIGLIVE_ID");
        public final static Property Uheader = new Property(15, String.class, "uheader", false, "UHEADER");
        public final static Property Unickname = new Property(16, String.class, "unickname", false, "UNICKNAME");
        /**
         * The only primitive property; it is stored as INTEGER NOT NULL holding 0 or 1.
         */
        public final static Property HasTime = new Property(17, boolean.class, "hasTime", false, "HAS_TIME");
        /**
         * The highest ordinal is 18, so statement index 19 and cursor offset+18 belong to this
         * column.
         */
        public final static Property IsRead = new Property(18, String.class, "isRead", false, "IS_READ");
    }


    /**
     * Builds the DAO without a session.
     */
    public LargeLiveChatMsgItemInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to AbstractDao along with the config.
     */
    public LargeLiveChatMsgItemInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone; with false, SQLite reports an
        // error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the key and HAS_TIME are NOT NULL; every other column accepts NULL, which the null
        // checks in bindValues and readEntity rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"LARGE_LIVE_CHAT_MSG_ITEM_INFO\" (" + //
                "\"LQ_BIGLIVE_CHAT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: lq_biglive_chat_id
                "\"GROUPID\" TEXT," + // 1: groupid
                "\"UID\" TEXT," + // 2: uid
                "\"AID\" TEXT," + // 3: aid
                "\"ACID\" TEXT," + // 4: acid
                "\"SXB_CCONTENT\" TEXT," + // 5: sxb_ccontent
                "\"SXB_CTYPE\" TEXT," + // 6: sxb_ctype
                "\"SXB_CSOURCE\" TEXT," + // 7: sxb_csource
                "\"SXB_CKIND\" TEXT," + // 8: sxb_ckind
                "\"DURATION\" TEXT," + // 9: duration
                "\"MSGSEQ\" TEXT," + // 10: msgseq
                "\"STATUS\" TEXT," + // 11: status
                "\"SXB_CTIME\" TEXT," + // 12: sxb_ctime
                "\"INSERTTYPE\" TEXT," + // 13: inserttype
                "\"LQ_BIGLIVE_ID\" TEXT," + // 14: lq_biglive_id
                "\"UHEADER\" TEXT," + // 15: uheader
                "\"UNICKNAME\" TEXT," + // 16: unickname
                "\"HAS_TIME\" INTEGER NOT NULL ," + // 17: hasTime
                "\"IS_READ\" TEXT );"); // 18: isRead
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LARGE_LIVE_CHAT_MSG_ITEM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LargeLiveChatMsgItemInfo entity) {
        // A statement can be reused across rows, and null fields below are skipped rather than
        // bound, so clearing first leaves them NULL instead of keeping the previous row's value.
        stmt.clearBindings();

        // Bound without a null check: the key column is NOT NULL, so the entity must carry its id
        // before it is written.
        stmt.bindString(1, entity.getLq_biglive_chat_id());

        // A null field is simply not bound, leaving NULL in that slot after clearBindings.
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }

        String acid = entity.getAcid();
        if (acid != null) {
            stmt.bindString(5, acid);
        }

        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(6, sxb_ccontent);
        }

        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(7, sxb_ctype);
        }

        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(8, sxb_csource);
        }

        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(9, sxb_ckind);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }

        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(11, msgseq);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }

        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(13, sxb_ctime);
        }

        String inserttype = entity.getInserttype();
        if (inserttype != null) {
            stmt.bindString(14, inserttype);
        }

        String lq_biglive_id = entity.getLq_biglive_id();
        if (lq_biglive_id != null) {
            stmt.bindString(15, lq_biglive_id);
        }

        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(16, uheader);
        }

        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(17, unickname);
        }

        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(18, entity.getHasTime() ? 1L : 0L);

        String isRead = entity.getIsRead();
        if (isRead != null) {
            // Statement indexes start at 1 while cursor columns start at 0, so ordinal 18 binds at
            // 19.
            stmt.bindString(19, isRead);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LargeLiveChatMsgItemInfo entity) {
        stmt.clearBindings();

        stmt.bindString(1, entity.getLq_biglive_chat_id());

        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }

        String acid = entity.getAcid();
        if (acid != null) {
            stmt.bindString(5, acid);
        }

        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(6, sxb_ccontent);
        }

        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(7, sxb_ctype);
        }

        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(8, sxb_csource);
        }

        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(9, sxb_ckind);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }

        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(11, msgseq);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }

        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(13, sxb_ctime);
        }

        String inserttype = entity.getInserttype();
        if (inserttype != null) {
            stmt.bindString(14, inserttype);
        }

        String lq_biglive_id = entity.getLq_biglive_id();
        if (lq_biglive_id != null) {
            stmt.bindString(15, lq_biglive_id);
        }

        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(16, uheader);
        }

        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(17, unickname);
        }

        stmt.bindLong(18, entity.getHasTime() ? 1L : 0L);

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(19, isRead);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, 0 for a plain query; the key is
        // the first of them.
        return cursor.getString(offset + 0);
    }

    @Override
    public LargeLiveChatMsgItemInfo readEntity(Cursor cursor, int offset) {
        // Argument order follows column order exactly, so the constructor's parameter order must
        // match the table.
        LargeLiveChatMsgItemInfo entity = new LargeLiveChatMsgItemInfo( //
                cursor.getString(offset + 0), // lq_biglive_chat_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // acid
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sxb_ccontent
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sxb_ctype
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sxb_csource
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sxb_ckind
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // duration
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msgseq
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sxb_ctime
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // inserttype
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lq_biglive_id
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // uheader
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // unickname
                cursor.getShort(offset + 17) != 0, // hasTime
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // isRead
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LargeLiveChatMsgItemInfo entity, int offset) {
        // Fills an existing instance in place with the same column order and null rules as the
        // constructor path.
        entity.setLq_biglive_chat_id(cursor.getString(offset + 0));
        entity.setGroupid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAcid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSxb_ccontent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSxb_ctype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSxb_csource(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSxb_ckind(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgseq(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSxb_ctime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setInserttype(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLq_biglive_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUheader(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUnickname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Any nonzero stored value reads as true.
        entity.setHasTime(cursor.getShort(offset + 17) != 0);
        entity.setIsRead(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final String updateKeyAfterInsert(LargeLiveChatMsgItemInfo entity, long rowId) {
        // The rowId from SQLite is ignored; the key is the string id already on the entity.
        return entity.getLq_biglive_chat_id();
    }

    @Override
    public String getKey(LargeLiveChatMsgItemInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getLq_biglive_chat_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LargeLiveChatMsgItemInfo entity) {
        // Always throws; with a string key that must be set before insert, there is no unset state
        // to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
