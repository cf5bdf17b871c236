/*
 * Generic contract for table access: writes report success as a boolean, and lookups return lists
 * or a single bean.
 */
package com.lannovia.recordinterest.greendao.dbutils;

import java.util.List;

/**
 * 数据库表的增删改查
 */
public interface IDao<T> {

    boolean insert(T bean);

    boolean delete(T bean);

    boolean update(T bean);

    List<T> queryAll();

    T queryById(long key);

    List<T> queryByObj(String sql, String... selectionArg);
}
