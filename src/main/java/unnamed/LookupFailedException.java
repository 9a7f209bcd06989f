package unnamed;

import java.util.Arrays;

/**
 * {@link RuntimeException} thrown when a resource lookup fails.
 */
public class LookupFailedException extends RuntimeException {

  public LookupFailedException(String name, String[] attemptedNames, String[] resources) {
    // Example: Could not find 'x'. Looked for: [a, b], but only found: [c]. A null array prints as
    // null.
    super("Could not find '" + name + "'. Looked for: " + Arrays.toString(attemptedNames) +
        ", but only found: " + Arrays.toString(resources) + ".");
  }

}
