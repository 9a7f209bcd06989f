/*
 * A stage that subscribes to values of T and publishes values of R.
 */
package unnamed;

import org.reactivestreams.Subscriber;

public interface Transformer2<T, R> extends Subscriber<T>, Publisher<R> {
}
