/*
 * A named node in a parent-linked hierarchy that can test whether a name matches.
 */
package unnamed;

public interface PathNode {
   PathNode getParent();

   String getName();

   boolean matches(String name);

   @Override
   String toString();
}
