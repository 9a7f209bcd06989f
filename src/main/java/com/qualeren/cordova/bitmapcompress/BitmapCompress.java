/*
 * Re-encodes an image file as JPEG at a quality the caller picks and writes it next to the
 * original with a ".JPG" extension. It then reports the new path and a readable size to JavaScript
 * as {"data":{"filesize","filepath"}}. bytes2kb formats the size of the file that was just
 * written.
 */
package com.qualeren.cordova.bitmapcompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class BitmapCompress extends CordovaPlugin {

	/**
       * 字节bytes转换为KB或者MB，保留小数点后两位
       */
      public static String bytes2kb(long bytes) {
          BigDecimal filesize = new BigDecimal(bytes);
          BigDecimal megabyte = new BigDecimal(1024 * 1024);
          // Rounds up to two decimals, and MB is used only for values above 1. For example,
          // 1572864 bytes gives "1.5MB", while exactly 1048576 bytes gives 1.0, falls through and
          // becomes "1024.0KB".
          float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                  .floatValue();
          if (returnValue > 1)
              return (returnValue + "MB");
          BigDecimal kilobyte = new BigDecimal(1024);
          returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                  .floatValue();
          return (returnValue + "KB");
      }

      public void getSmallBitmap(String filePath,double scale,CallbackContext callbackContext) throws IOException, JSONException {
  		final BitmapFactory.Options options = new BitmapFactory.Options();
  		// This first decode only fills the options with the image dimensions and loads no pixels.
  		options.inJustDecodeBounds = true;
  		BitmapFactory.decodeFile(filePath, options);

  		// Decode at full size
  		options.inJustDecodeBounds = false;
  		options.inSampleSize = 1;

  		// Decode bitmap with inSampleSize set
  		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
  		ByteArrayOutputStream baos = new ByteArrayOutputStream();
  		// Quality is scale times 100, so 0.6 gives 60; the int cast drops any fraction.
  		bitmap.compress(Bitmap.CompressFormat.JPEG, (int)(scale * 100), baos);

  		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
  		//生成压缩后的图片路径
  		String newImagePath = filePath.substring(0, filePath.lastIndexOf("."))+".JPG";
  		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newImagePath));
  		byte[] buffer = new byte[1024];
  		int len = 0;
  		while((len = bais.read(buffer)) != -1){
  			bos.write(buffer, 0, len);
  		}
  		int count = bitmap.getByteCount();
  		System.err.println(count);
  		bos.flush();
  		bos.close();
  		
  		File dir = new File(newImagePath);
  		FileInputStream fis = new FileInputStream(dir);
  		// For the file just written and closed, available() gives its full length, which bytes2kb
  		// then formats.
  		int byteSize = fis.available();
  		fis.close();
  		String fileSize = bytes2kb(byteSize);
  		
  		JSONObject resultData = new JSONObject();
  		JSONObject data = new JSONObject();
  		data.put("filesize",fileSize);
          data.put("filepath",newImagePath);
  		resultData.put("data", data);
        System.err.println(resultData);
  		callbackContext.success(resultData);

      }


	
}
