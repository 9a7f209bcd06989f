/*
 * Removes install records for local HTML apps whose index.html no longer exists under the external
 * apps folder.
 */
package com.qualeren.android.utils;

import android.content.Context;

import com.qualeren.android.model.bean.AppEntity;
import com.zalnonia.mobileplatform.dao.shared.AppInfoDao;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppIntegrity {
    private static final String TAG = "AppIntegrity";
    //检查所有本地应用，index.html不存在的删除安装记录
    public synchronized static void check(Context context, List<AppEntity> appEntities){

        // An empty list needs no work; a null list would throw here.
        if (appEntities.isEmpty()) return;
        // Iterates over a copy, so changes to the caller's list during the loop don't affect this
        // iteration.
        CopyOnWriteArrayList<AppEntity> appEntityList = new CopyOnWriteArrayList<>();
        appEntityList.addAll(appEntities);
        AppInfoDao dao  = new AppInfoDao(context);
        for (AppEntity entity : appEntityList) {
            if (entity.getType().equals("local_html")) {
                String path = context.getExternalFilesDir("apps").getAbsolutePath()
                        +"/"+entity.getId()+"/index.html";
                if (!new File(path).exists()) {
                    dao.delInstalled(entity);
                }
            }
        }
    }
}
