/*
 * Reader helpers: copyTo streams a Reader into a Writer in fixed-size chunks and returns the
 * number of characters copied, and readText uses it with an 8192-char buffer to collect a whole
 * Reader into a String.
 */
package unnamed;

import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import kotlin.jvm.internal.Intrinsics;

public final class ReadersKt {
  public static final long copyTo(Reader $this$copyTo, Writer out, int bufferSize) {
    try {
      Intrinsics.checkNotNullParameter($this$copyTo, "$this$copyTo");
      Intrinsics.checkNotNullParameter(out, "out");
      char[] buffer = new char[bufferSize];
      long charsCopied = 0L;
      // Loops until read returns -1. Example: 20000 characters with an 8192 buffer are read as
      // 8192, 8192 and 3616, then -1, and 20000 is returned.
      int chars = $this$copyTo.read(buffer);
      while (chars >= 0) {
        out.write(buffer, 0, chars);
        charsCopied += (long) chars;
        chars = $this$copyTo.read(buffer);
      }

      return charsCopied;
    } catch (Throwable thrown) {
      // Rethrows the original exception unchanged, so IOException escapes even though the method
      // declares none.
      throw sneakyThrow(thrown);
    }
  }

  public static long copyTo$default(Reader reader, Writer out, int bufferSize, int mask, Object marker) {
    // Bit 2 of the mask means no buffer size was given, so 8192 replaces the passed value.
    if ((mask & 2) != 0) {
      bufferSize = 8192;
    }

    return copyTo(reader, out, bufferSize);
  }

  public static final String readText(Reader $this$readText) {
    Intrinsics.checkNotNullParameter($this$readText, "$this$readText");
    StringWriter buffer = new StringWriter();
    // Mask 2 makes the 0 placeholder irrelevant; the default size is used.
    ReadersKt.copyTo$default($this$readText, (Writer)buffer, 0, 2, (Object)null);
    String text = buffer.toString();
    Intrinsics.checkNotNullExpressionValue(text, "buffer.toString()");
    return text;
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
