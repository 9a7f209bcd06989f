/*
 * Replaces the GIF handle's static initialiser with an empty one so the native library is never
 * loaded. The constructor that takes an asset descriptor reads only the logical screen size from
 * the header, and the two getters return it.
 */
package testsupport;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * android-gif-drawable's decoder handle without its native library, which Robolectric cannot load: the size comes from
 * the GIF's header, the other native calls do nothing (Robolectric's default), so frames stay blank.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private int width;
    private int height;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor asset) throws IOException {
        try (InputStream in = asset.createInputStream()) {
            byte[] header = in.readNBytes(10);
            // A GIF header is 6 signature bytes, then width and height as 16-bit little-endian
            // values; bytes 0x40 0x01 give 64 + 256 = 320. A file shorter than 10 bytes makes the
            // indexing throw.
            width = (header[6] & 255) | (header[7] & 255) << 8;
            height = (header[8] & 255) | (header[9] & 255) << 8;
        }
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }
}
