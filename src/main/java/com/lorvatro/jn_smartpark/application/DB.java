/*
 * Holds one static xUtils database config: the file jnsmartpark.db at version 1, stored in the
 * CONST.FILEPATH folder.
 */
package com.lorvatro.jn_smartpark.application;

import org.xutils.DbManager;

import java.io.File;

/**
 * 数据库配置, 库文件放在 CONST.FILEPATH 下
 */
public class DB {
    public static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("jnsmartpark.db")
            .setDbDir(new File(CONST.FILEPATH))
            .setDbVersion(1);
}
