/*
 * Maps GroupMsgBean objects to rows of the GROUP_MSG_BEAN table, which has twenty columns and the
 * text column SXB_CID as its primary key. Writes go through bindValues, which fills statement
 * parameters in column order. Reads go through readEntity, which takes columns from a cursor
 * starting at a given offset. Both rely on the same fixed column order that Properties and
 * createTable declare. The answer field is the only value that is not stored as-is:
 * answerConverter turns it into text on write and back into a ChatAnswerBean on read.
 */
package com.lannovia.recordinterest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannovia.recordinterest.model.bean.AnswerBeanConverter;
import com.lannovia.recordinterest.model.bean.ChatAnswerBean;
import com.lannovia.recordinterest.model.bean.GroupMsgBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_MSG_BEAN".
 */
public class GroupMsgBeanDao extends AbstractDao<GroupMsgBean, String> {

    public static final String TABLENAME = "GROUP_MSG_BEAN";

    /**
     * Properties of entity GroupMsgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 19 are the column positions used everywhere in this class.
         * createTable lists columns in ordinal order, readEntity reads offset + ordinal, and
         * bindValues binds at ordinal + 1. Reordering an entry here without the other three breaks
         * the mapping. The true flag marks sxb_cid as the primary key.
         */
        public final static Property Sxb_cid = new Property(0, String.class, "sxb_cid", true, "SXB_CID");
        public final static Property Groupid = new Property(1, String.class, "groupid", false, "GROUPID");
        /**
         * Declared as primitive int to match the INTEGER NOT NULL column. Duration is therefore
         * always bound and never read as null.
         */
        public final static Property Duration = new Property(2, int.class, "duration", false, "DURATION");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property Aid = new Property(4, String.class, "aid", false, "AID");
        public final static Property Anickname = new Property(5, String.class, "anickname", false, "ANICKNAME");
        public final static Property Sxb_ccontent = new Property(6, String.class, "sxb_ccontent", false, "SXB_CCONTENT");
        public final static Property Sxb_ctype = new Property(7, String.class, "sxb_ctype", false, "SXB_CTYPE");
        public final static Property Sxb_csource = new Property(8, String.class, "sxb_csource", false, "SXB_CSOURCE");
        public final static Property Sxb_ckind = new Property(9, String.class, "sxb_ckind", false, "SXB_CKIND");
        public final static Property Unickname = new Property(10, String.class, "unickname", false, "UNICKNAME");
        public final static Property Uheader = new Property(11, String.class, "uheader", false, "UHEADER");
        public final static Property Sxb_ctime = new Property(12, String.class, "sxb_ctime", false, "SXB_CTIME");
        public final static Property IsRead = new Property(13, String.class, "isRead", false, "IS_READ");
        public final static Property UnKnownStringOne = new Property(14, String.class, "unKnownStringOne", false, "UN_KNOWN_STRING_ONE");
        public final static Property UnKnownStringTwo = new Property(15, String.class, "unKnownStringTwo", false, "UN_KNOWN_STRING_TWO");
        public final static Property Acid = new Property(16, String.class, "acid", false, "ACID");
        public final static Property Msgseq = new Property(17, String.class, "msgseq", false, "MSGSEQ");
        /**
         * The entity holds a ChatAnswerBean, but the property type is String because the column
         * stores the converter's text form.
         */
        public final static Property Answer = new Property(18, String.class, "answer", false, "ANSWER");
        /**
         * Backed by an INTEGER NOT NULL column that holds 1 or 0.
         */
        public final static Property HasTime = new Property(19, boolean.class, "hasTime", false, "HAS_TIME");
    }

    /**
     * One converter instance per DAO, used both when binding the answer column and when reading it
     * back.
     */
    private final AnswerBeanConverter answerConverter = new AnswerBeanConverter();

    public GroupMsgBeanDao(DaoConfig config) {
        super(config);
    }

    public GroupMsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, an existing table raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The trailing comment on each column gives its ordinal, which must match Properties and
        // the cursor offsets in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MSG_BEAN\" (" + //
                "\"SXB_CID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sxb_cid
                "\"GROUPID\" TEXT," + // 1: groupid
                "\"DURATION\" INTEGER NOT NULL ," + // 2: duration
                "\"UID\" TEXT," + // 3: uid
                "\"AID\" TEXT," + // 4: aid
                "\"ANICKNAME\" TEXT," + // 5: anickname
                "\"SXB_CCONTENT\" TEXT," + // 6: sxb_ccontent
                "\"SXB_CTYPE\" TEXT," + // 7: sxb_ctype
                "\"SXB_CSOURCE\" TEXT," + // 8: sxb_csource
                "\"SXB_CKIND\" TEXT," + // 9: sxb_ckind
                "\"UNICKNAME\" TEXT," + // 10: unickname
                "\"UHEADER\" TEXT," + // 11: uheader
                "\"SXB_CTIME\" TEXT," + // 12: sxb_ctime
                "\"IS_READ\" TEXT," + // 13: isRead
                "\"UN_KNOWN_STRING_ONE\" TEXT," + // 14: unKnownStringOne
                "\"UN_KNOWN_STRING_TWO\" TEXT," + // 15: unKnownStringTwo
                "\"ACID\" TEXT," + // 16: acid
                "\"MSGSEQ\" TEXT," + // 17: msgseq
                "\"ANSWER\" TEXT," + // 18: answer
                "\"HAS_TIME\" INTEGER NOT NULL );"); // 19: hasTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "GROUP_MSG_BEAN", which does not
        // fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MSG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMsgBean entity) {
        // A statement can be reused across entities, and SQLite keeps bindings between executions.
        // clearBindings resets every parameter to NULL. Without it, a field that is null on this
        // entity skips its bind below and would keep the previous entity's value.
        stmt.clearBindings();

        // Parameter indices are 1-based, so column ordinal 0 binds at index 1. The key is bound
        // with no null check, so sxb_cid must be set before an insert or update.
        stmt.bindString(1, entity.getSxb_cid());

        String groupid = entity.getGroupid();
        // When groupid is null the bind is skipped. The parameter stays NULL from clearBindings,
        // and GROUPID is written as NULL.
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }
        // The int is widened to long. There is no null case because the field is primitive.
        stmt.bindLong(3, entity.getDuration());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(5, aid);
        }

        String anickname = entity.getAnickname();
        if (anickname != null) {
            stmt.bindString(6, anickname);
        }

        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(7, sxb_ccontent);
        }

        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(8, sxb_ctype);
        }

        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(9, sxb_csource);
        }

        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(10, sxb_ckind);
        }

        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(11, unickname);
        }

        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(12, uheader);
        }

        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(13, sxb_ctime);
        }

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(14, isRead);
        }

        String unKnownStringOne = entity.getUnKnownStringOne();
        if (unKnownStringOne != null) {
            stmt.bindString(15, unKnownStringOne);
        }

        String unKnownStringTwo = entity.getUnKnownStringTwo();
        if (unKnownStringTwo != null) {
            stmt.bindString(16, unKnownStringTwo);
        }

        String acid = entity.getAcid();
        if (acid != null) {
            stmt.bindString(17, acid);
        }

        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(18, msgseq);
        }

        // answer has ordinal 18, so it binds at index 19. A null answer leaves the parameter NULL;
        // otherwise the converter's string form is stored.
        ChatAnswerBean answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(19, answerConverter.convertToDatabaseValue(answer));
        }
        // The boolean is stored as 1 or 0. For example, hasTime true binds 1L at index 20.
        stmt.bindLong(20, entity.getHasTime() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMsgBean entity) {
        // Applies the same bindings as the DatabaseStatement overload, but to a raw Android
        // SQLiteStatement. Any change to the column list must be made in both methods.
        stmt.clearBindings();

        stmt.bindString(1, entity.getSxb_cid());

        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }
        stmt.bindLong(3, entity.getDuration());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(5, aid);
        }

        String anickname = entity.getAnickname();
        if (anickname != null) {
            stmt.bindString(6, anickname);
        }

        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(7, sxb_ccontent);
        }

        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(8, sxb_ctype);
        }

        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(9, sxb_csource);
        }

        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(10, sxb_ckind);
        }

        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(11, unickname);
        }

        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(12, uheader);
        }

        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(13, sxb_ctime);
        }

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(14, isRead);
        }

        String unKnownStringOne = entity.getUnKnownStringOne();
        if (unKnownStringOne != null) {
            stmt.bindString(15, unKnownStringOne);
        }

        String unKnownStringTwo = entity.getUnKnownStringTwo();
        if (unKnownStringTwo != null) {
            stmt.bindString(16, unKnownStringTwo);
        }

        String acid = entity.getAcid();
        if (acid != null) {
            stmt.bindString(17, acid);
        }

        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(18, msgseq);
        }

        ChatAnswerBean answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(19, answerConverter.convertToDatabaseValue(answer));
        }
        stmt.bindLong(20, entity.getHasTime() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, so it is read at the offset itself.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GroupMsgBean readEntity(Cursor cursor, int offset) {
        // offset lets this read an entity whose columns start partway along the cursor row, with
        // entity column k at offset + k. Nullable text columns are tested with isNull first, so a
        // NULL becomes a Java null. duration and hasTime are read directly because their columns
        // are NOT NULL.
        GroupMsgBean entity = new GroupMsgBean( //
                cursor.getString(offset + 0), // sxb_cid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupid
                cursor.getInt(offset + 2), // duration
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // aid
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // anickname
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sxb_ccontent
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sxb_ctype
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sxb_csource
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sxb_ckind
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // unickname
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uheader
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sxb_ctime
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // isRead
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // unKnownStringOne
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unKnownStringTwo
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // acid
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // msgseq
                cursor.isNull(offset + 18) ? null : answerConverter.convertToEntityProperty(cursor.getString(offset + 18)), // answer
                cursor.getShort(offset + 19) != 0 // hasTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupMsgBean entity, int offset) {
        // Fills an existing object in place, field by field, using the same offset rules as the
        // constructor-based read. Callers holding a reference to this object therefore see the new
        // values without receiving a new instance.
        entity.setSxb_cid(cursor.getString(offset + 0));
        entity.setGroupid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuration(cursor.getInt(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSxb_ccontent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSxb_ctype(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSxb_csource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSxb_ckind(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnickname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUheader(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSxb_ctime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsRead(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnKnownStringOne(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnKnownStringTwo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAcid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMsgseq(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The converter only ever receives non-NULL text. A NULL column sets answer to null
        // without calling the converter.
        entity.setAnswer(cursor.isNull(offset + 18) ? null : answerConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        // Any non-zero stored value reads as true. For example, a stored 1 gives true and 0 gives
        // false.
        entity.setHasTime(cursor.getShort(offset + 19) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(GroupMsgBean entity, long rowId) {
        // rowId is ignored because the key is the text column supplied by the entity. The key
        // after insert is therefore the same one bound before it.
        return entity.getSxb_cid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(GroupMsgBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getSxb_cid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(GroupMsgBean entity) {
        // Throws for every entity, whatever its fields hold. getKey returns the key value itself.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}
