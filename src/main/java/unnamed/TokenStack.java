package unnamed;

/**
 * push and pop can reject a token with ErrorCodeException.
 */
public interface TokenStack {
   TokenStack copy();

   boolean contains(String token);

   void push(Token token) throws ErrorCodeException;

   boolean isEmptyFor(String token);

   void offer(Token token);

   void pop(Token token) throws ErrorCodeException;

   String peek();

   String describe();

   void reset();

   @Override
   String toString();
}
