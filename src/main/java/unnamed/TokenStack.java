/*
 * Stack contract in which frames are pushed, offered or popped, push and pop may raise
 * ErrorCodeException, and string tokens are checked, peeked and described.
 */
package unnamed;

import org.java_websocket.framing.Framedata;

public interface TokenStack {
   TokenStack copy();

   boolean contains(String token);

   void push(Framedata token) throws ErrorCodeException;

   boolean isEmptyFor(String token);

   void offer(Framedata token);

   void pop(Framedata token) throws ErrorCodeException;

   String peek();

   String describe();

   void reset();

   @Override
   String toString();
}
