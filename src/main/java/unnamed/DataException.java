/*
 * Checked exception that adds no state and has only the default constructor.
 */
package unnamed;

//数据异常
public class DataException extends Exception {

    private static final long serialVersionUID = 1L;
}
