/*
 * Produces a device id that survives reinstalls by keeping one UUID in three places: the
 * PhoneInfoDao preferences, a "device_id" file in the app's external files directory, and the same
 * file name in the public DCIM directory. getDeviceId reads these, fills in whichever are empty
 * from one that holds a value, and creates a new random UUID only when the preferences and both
 * files are empty. File reads return "" for a missing, empty or unreadable file, so emptiness is
 * the only signal used. Writes swallow I/O errors and only print them.
 */
package com.qualeren.android.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.qualeren.android.application.MyApplication;
import com.zalnonia.mobileplatform.dao.shared.BaseShared;
import com.zalnonia.mobileplatform.dao.shared.PhoneInfoDao;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

public enum DeviceInfoUtils {

    /**
     * ENUM 单例
     */
    INSTANCE;

    private final String uuidFile = "device_id";

    //创建UUID
    private String createUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    //写数据到文件
    private void writeData2File(byte[] data, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos;
        try {
            File file = new File(fileName);
            // Overwrites any existing file rather than appending.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            bos.flush();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    //从文件里读取数据
    private String readData4File(String fileName) {
        BufferedReader br = null;
        String uuid = null;
        try {
            br = new BufferedReader(new FileReader(fileName));
            // Only the first line is read, so the id must not contain line breaks.
            uuid = br.readLine();
            if (uuid == null) {
                uuid = "";
            }
        } catch (FileNotFoundException ex) {
            // A missing file is the normal first-run case and returns "" without a stack trace.
            return "";
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }

        return uuid;
    }

    //从/sdcard/DCIM获取uuid
    private String get4DCIMDir() {

        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + uuidFile;
        return readData4File(fileName);
    }

    //保存uuid到/sdcard/DCIM
    public void save2DCIMDir(String uuid) {
        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + uuidFile;
        writeData2File(uuid.getBytes(Charset.forName("UTF-8")), fileName);
    }

    //从APP私有存储空间获取uuid
    private String get4ExtPrivateDir(Context context) {
        String fileName = context.getExternalFilesDir("").getPath() + File.separator + uuidFile;
        return readData4File(fileName);
    }

    //保存uuid到APP私有存储空间
    public void saveExtPrivateDir(String uuid, Context context) {
        String fileName = context.getExternalFilesDir("").getPath() + File.separator + uuidFile;
        writeData2File(uuid.getBytes(Charset.forName("UTF-8")), fileName);
    }

    /**
     * 1.PhoneInfoDao中有值：若APP私有空间或图库中缺少，则补写后返回该值。
     * 2.PhoneInfoDao中无值：
     *1.APP私有空间和图库中都没有，则生成uuid并写入两处，
     *2.其中一处没有，则从另一处取值补写，
     *3.最后取APP私有空间中的值，保存到PhoneInfoDao并返回。
     */
    public String getDeviceId(Context context) {

        String deviceId;
        BaseShared sp = new PhoneInfoDao(context);
        deviceId = (String) sp.get("device_id", "", false);

        // With a stored preference value, the files are only back-filled; the preference itself is
        // never rewritten here.
        if (deviceId.length() != 0) {

            if (get4ExtPrivateDir(context).length() == 0) {

                saveExtPrivateDir(deviceId, context);
            }

            if (get4DCIMDir().length() == 0) {

                save2DCIMDir(deviceId);
            }
        } else {

            // A new UUID is created only when both files are empty, e.g. a fresh install with no
            // earlier DCIM copy.
            if (get4ExtPrivateDir(context).length() == 0) {

                if (get4DCIMDir().length() == 0) {
                    deviceId = createUUID();
                    save2DCIMDir(deviceId);
                    saveExtPrivateDir(deviceId, context);
                }
            }
            // Example: private file empty, DCIM holds "A" — no UUID is generated, "A" is copied
            // into the private file here, the DCIM check finds a value, and "A" is read back and
            // stored.
            if (get4ExtPrivateDir(context).length() == 0) {
                saveExtPrivateDir(get4DCIMDir(), context);
            }

            if (get4DCIMDir().length() == 0) {
                save2DCIMDir(get4ExtPrivateDir(context));
            }

            // The private file is the source of truth for the preference, so the value stored is
            // whatever that file holds after the back-fills.
            deviceId = get4ExtPrivateDir(context);
            sp.put("device_id", deviceId, false);

        }
        return deviceId;
    }

    //获取设备唯一码
    public static String getDevId() {
        // Uses the application context so callers without a Context can get the id.
        return DeviceInfoUtils.INSTANCE.getDeviceId(MyApplication.getContext());
    }

    //获取设备名
    public String getPhoneName() {
        return Build.MODEL;
    }
}
