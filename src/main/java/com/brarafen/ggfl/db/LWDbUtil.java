/*
 * Lazily builds and caches one xUtils DbManager for database ggfl, version 1, under
 * GlobalConstant.FOLDER + "/dataBase"; getInstance is synchronized, so concurrent first calls
 * create it only once.
 */
package com.brarafen.ggfl.db;

import com.brarafen.ggfl.GlobalConstant;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Description: 数据库服务类
 */
public class LWDbUtil {

    private static DbManager dbManager;

    public static synchronized DbManager getInstance() {
        if (dbManager == null) {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
            daoConfig.setDbName("ggfl")
                    .setDbDir(new File(GlobalConstant.FOLDER + "/dataBase"))
                    .setDbVersion(1);
            dbManager = x.getDb(daoConfig);
        }
        return dbManager;
    }

}
