/*
 * Copies an input stream to an output stream and returns the number of bytes copied; a
 * default-argument entry fills in the buffer size.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import kotlin.jvm.internal.Intrinsics;

public final class StreamsKt {
   public static long copyTo$default(InputStream input, OutputStream out, int bufferSize, int mask, Object marker) throws IOException {
      // bit 2 of the mask marks the buffer size as omitted
      if ((mask & 2) != 0) {
         // 8192 bytes is the buffer size used when the caller leaves it out.
         bufferSize = 8192;
      }

      return copyTo(input, out, bufferSize);
   }

   public static final long copyTo(InputStream $this$copyTo, OutputStream out, int buffSize) throws IOException {
      Intrinsics.checkNotNullParameter($this$copyTo, "$this$copyTo");
      Intrinsics.checkNotNullParameter(out, "out");
      byte[] buffer = new byte[buffSize];
      int bytes = $this$copyTo.read(buffer);

      long counts;
      // Loops until read returns -1; for example, 20000 bytes with an 8192 buffer could arrive as
      // 8192, 8192 and 3616. Neither stream is closed.
      for(counts = 0L; bytes >= 0; bytes = $this$copyTo.read(buffer)) {
         out.write(buffer, 0, bytes);
         counts += (long)bytes;
      }

      return counts;
   }
}
