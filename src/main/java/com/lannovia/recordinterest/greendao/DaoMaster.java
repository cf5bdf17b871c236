/*
 * Owns the schema version and the four DAO classes, and turns a database handle into DaoSession
 * objects that all draw on one set of registered configs. newDevSession opens a named database
 * through DevOpenHelper, wraps the writable handle and returns a session with per-session identity
 * caching. The helpers create every table when the database file is new. On any version upgrade
 * they drop and recreate all tables, so stored rows do not survive a version change.
 * createAllTables and dropAllTables walk the tables in the same order as registration.
 */
package com.lannovia.recordinterest.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both open helpers. Raising it above the version stored in an existing database
     * file makes the next open run DevOpenHelper.onUpgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    //创建指定数据库(传入指定的数据库名称) 新的session
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a fresh helper and connection. getWritableDb is the point where
        // onCreate or onUpgrade runs.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }


    /**
     * 构造函数
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // registerDaoClass fills daoConfigMap, which every session clones. A DAO left out here has
        // no config entry when DaoSession looks it up.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(GroupMsgBeanDao.class);
        registerDaoClass(LargeLiveChatMsgItemInfoDao.class);
        registerDaoClass(WechatMsgItemInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }


    //扩展用
    //创建在SQLite中创建表的基类
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a new database file. If a table
            // already existed, CREATE TABLE would fail here.
            createAllTables(db, false);
        }
    }


    //继承自OpenHelper,当数据库发生变化时进行数据库版本升级 并根据version创建数据库和表
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed even when a table was never created under the old
            // version. onCreate then rebuilds the tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    //便利创建所以表
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        GroupMsgBeanDao.createTable(db, ifNotExists);
        LargeLiveChatMsgItemInfoDao.createTable(db, ifNotExists);
        WechatMsgItemInfoDao.createTable(db, ifNotExists);
    }

    //便利删除所以表
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        GroupMsgBeanDao.dropTable(db, ifExists);
        LargeLiveChatMsgItemInfoDao.dropTable(db, ifExists);
        WechatMsgItemInfoDao.dropTable(db, ifExists);
    }
}
