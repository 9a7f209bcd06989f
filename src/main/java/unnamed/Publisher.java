/*
 * A source of values that Reactive Streams subscribers register with through subscribe.
 */
package unnamed;

import org.reactivestreams.Subscriber;

public interface Publisher<T> {

    public void subscribe(Subscriber<? super T> subscriber);

}
