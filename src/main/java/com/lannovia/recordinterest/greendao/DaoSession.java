/*
 * Builds one DAO per registered entity type for a single session. Each DAO gets its own copy of
 * the shared config, so identity caches are not shared between sessions. The constructor clones
 * and scopes the four configs, creates the DAOs against those copies and registers each DAO under
 * its entity class. clear empties the caches without touching the database. The getters return the
 * same DAO instances for the whole life of the session.
 */
package com.lannovia.recordinterest.greendao;

import com.lannovia.recordinterest.model.bean.GroupMsgBean;
import com.lannovia.recordinterest.model.bean.LargeLiveChatMsgItemInfo;
import com.lannovia.recordinterest.model.bean.WechatMsgItemInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig groupMsgBeanDaoConfig;
    private final DaoConfig largeLiveChatMsgItemInfoDaoConfig;
    private final DaoConfig wechatMsgItemInfoDaoConfig;

    private final UserDao userDao;
    private final GroupMsgBeanDao groupMsgBeanDao;
    private final LargeLiveChatMsgItemInfoDao largeLiveChatMsgItemInfoDao;
    private final WechatMsgItemInfoDao wechatMsgItemInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // clone gives this session a private config, and initIdentityScope then attaches a cache
        // of the requested type to that copy only. If the map has no entry for the class, get
        // returns null and the clone call throws.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        groupMsgBeanDaoConfig = daoConfigMap.get(GroupMsgBeanDao.class).clone();
        groupMsgBeanDaoConfig.initIdentityScope(type);

        largeLiveChatMsgItemInfoDaoConfig = daoConfigMap.get(LargeLiveChatMsgItemInfoDao.class).clone();
        largeLiveChatMsgItemInfoDaoConfig.initIdentityScope(type);

        wechatMsgItemInfoDaoConfig = daoConfigMap.get(WechatMsgItemInfoDao.class).clone();
        wechatMsgItemInfoDaoConfig.initIdentityScope(type);


        userDao = new UserDao(userDaoConfig, this);
        groupMsgBeanDao = new GroupMsgBeanDao(groupMsgBeanDaoConfig, this);
        largeLiveChatMsgItemInfoDao = new LargeLiveChatMsgItemInfoDao(largeLiveChatMsgItemInfoDaoConfig, this);
        wechatMsgItemInfoDao = new WechatMsgItemInfoDao(wechatMsgItemInfoDaoConfig, this);

        // Mapping each entity class to its DAO lets the base session's generic insert, update and
        // load calls pick the right DAO from an entity's class.
        registerDao(User.class, userDao);
        registerDao(GroupMsgBean.class, groupMsgBeanDao);
        registerDao(LargeLiveChatMsgItemInfo.class, largeLiveChatMsgItemInfoDao);
        registerDao(WechatMsgItemInfo.class, wechatMsgItemInfoDao);
    }

    public void clear() {
        // Only cached entity objects are dropped and database rows are left as they are, so later
        // loads build their objects again from the table.
        userDaoConfig.clearIdentityScope();
        groupMsgBeanDaoConfig.clearIdentityScope();
        largeLiveChatMsgItemInfoDaoConfig.clearIdentityScope();
        wechatMsgItemInfoDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public GroupMsgBeanDao getGroupMsgBeanDao() {
        return groupMsgBeanDao;
    }

    public LargeLiveChatMsgItemInfoDao getLargeLiveChatMsgItemInfoDao() {
        return largeLiveChatMsgItemInfoDao;
    }

    public WechatMsgItemInfoDao getWechatMsgItemInfoDao() {
        return wechatMsgItemInfoDao;
    }
    /*每个实体类所对应的便利,DAO对象都放在这里*/
}
