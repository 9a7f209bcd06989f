/*
 * Error-code exception whose code is fixed at 1002; only the message varies.
 */
package unnamed;

public class ErrorCodeException2 extends ErrorCodeException {

   private static final long serialVersionUID = -9016496369828887591L;

   public ErrorCodeException2(String message) {
      super(1002, message);
   }

}
