/*
 * Lazily builds one shared database entry point: the constructor opens a writable database through
 * the helper, wraps it in a DaoMaster and opens one session. Callers reach that session through
 * getInstance and then getDaoSession. The first call creates the instance and later calls reuse
 * it, ignoring their context.
 */
package com.obralio.videoplayer.manager;

import android.content.Context;

import com.obralio.videoplayer.entity.DaoMaster;
import com.obralio.videoplayer.entity.DaoSession;

public class DatabaseManager {

    private static DatabaseManager	    instance;
    private DaoSession                  daoSession;
    private DaoMaster.DevOpenHelper     devOpenHelper;
    private DaoMaster                   daoMaster;

    private DatabaseManager(Context appContext) {
        // The application context is taken so the long-lived singleton does not hold on to the
        // activity or service that first called it.
        devOpenHelper   = new DaoMaster.DevOpenHelper(appContext.getApplicationContext(), "app-name-db", null);
        daoMaster       = new DaoMaster(devOpenHelper.getWritableDatabase());
        daoSession      = daoMaster.newSession();
    }

    public static DatabaseManager getInstance(Context appContext) {
        // Only the first call builds the instance; a context passed later has no effect.
        if (instance == null) {
            instance = new DatabaseManager(appContext);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try{
            if(instance != null){
                instance.getDaoMaster().getDatabase().close();
            }

            instance = null;
            daoMaster = null;
            devOpenHelper.close();
            devOpenHelper = null;

        } catch (Exception e) {

        }
    }
}
