/*
 * Has one method, so a lambda can supply the value.
 */
package unnamed;

/**
 * Gives back the string value written to it.
 */
public interface ValueOutput {
    String getValue();
}
