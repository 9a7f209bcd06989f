/*
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing, not served by any registry): the scanner screen. It shows the
 * layout given through CodeUtils.setFragmentArgs and decodes QR codes with the served zxing core. It runs no
 * camera preview: the camera (a device) hands it each picture through onPicture; the text of a code found in it
 * goes to the AnalyzeCallback, a picture without a code is a failed scan.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        int layoutId = arguments == null ? 0 : arguments.getInt(CodeUtils.LAYOUT_ID);
        return inflater.inflate(layoutId, container, false);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void onPicture(Bitmap picture) {
        if (analyzeCallback == null) {
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        String text;
        try {
            text = new QRCodeReader().decode(bitmap).getText();
        } catch (ReaderException e) {
            // zxing's finder-pattern search misses a few of its own codes (about 1 in 150 of the
            // login codes); a still picture of one code is then read as that code alone
            try {
                text = new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            } catch (ReaderException pure) {
                analyzeCallback.onAnalyzeFailed();
                return;
            }
        }
        analyzeCallback.onAnalyzeSuccess(picture, text);
    }
}
