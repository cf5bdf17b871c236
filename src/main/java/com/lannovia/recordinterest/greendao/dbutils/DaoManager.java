/*
 * Holds a single DaoSession for the "recordinterest.db" database, created when init is called.
 * getInstance returns null until init has run, and calling init again replaces the instance and
 * its session.
 */
package com.lannovia.recordinterest.greendao.dbutils;

import android.content.Context;

import com.lannovia.recordinterest.greendao.DaoMaster;
import com.lannovia.recordinterest.greendao.DaoSession;

/**
 * 数据库管理：MyApplication 启动时 init，各 Manager 通过 getInstance().getDaoSession() 取会话
 */
public class DaoManager {
    private static final String DB_NAME = "recordinterest.db";

    private static DaoManager instance;

    private DaoSession daoSession;

    private DaoManager(Context context) {
        daoSession = DaoMaster.newDevSession(context, DB_NAME);
    }

    public static void init(Context context) {
        // The application context is kept, so the session does not hold on to whatever
        // shorter-lived context the caller passed in.
        instance = new DaoManager(context.getApplicationContext());
    }

    public static DaoManager getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
