/*
 * Builds an ApiService from the given service class.
 */
package unnamed;

public interface ServiceFactory {
   ApiService create(Class<?> apiServiceClass);
}
