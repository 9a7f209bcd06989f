/*
 * Rx mapping step that reports each item with its tag and passes it on unchanged.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class LogFunction implements Function {
  public final String tag;

  public LogFunction(String tag) {
    this.tag = tag;
  }

  @Override
  public final Object apply(Object o) {
    AudioRecordStore.onResult(tag, o);
    return o;
  }
}
