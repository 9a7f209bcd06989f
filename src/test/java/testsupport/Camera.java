/*
 * Builds a white 300x300 bitmap and, when the text is not null, paints the QR code for the text
 * onto it pixel by pixel. It then hands the bitmap to the scanner's CaptureFragment as if the
 * camera had taken it. The fragment must sit in fl_my_container, or the cast or the call fails.
 */
package testsupport;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qualeren.android.ui.scan.ScanQRCodeActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zalnonia.mobileplatform.R;

import java.util.Map;

/** The phone's camera held over a QR code made from the text (null: over a picture without a code). */
public final class Camera {
    private static final int SIZE = 300;

    public static void shows(ScanQRCodeActivity scanner, String text) throws Exception {
        Bitmap picture = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (text != null) {
            // The matrix is asked for the full SIZE so that get(x, y) covers every pixel of the
            // bitmap; the UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE,
                    Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).onPicture(picture);
    }
}
