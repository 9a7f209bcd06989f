/*
 * Wraps an array in a fixed-size List that writes through to it.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * 工具类
 */
public class ArrayUtils {

    public static <T> List<T> toList(T[] items) {
        return Arrays.asList(items);
    }

}
