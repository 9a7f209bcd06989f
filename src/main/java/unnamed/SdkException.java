/*
 * Checked exception that carries only a message string.
 */
package unnamed;

// 异常类型
public class SdkException extends Exception {


    public SdkException(String message) {
        super(message);
    }
}
