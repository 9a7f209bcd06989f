/*
 * Pipeline step that ignores its input and returns the local record whose task id matches fileId,
 * as found by AudioRecordStore.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class RecordLoader implements Function {
   public final String fileId;

   @Override
   public final Object apply(Object value) {
      return AudioRecordStore.findByTaskId(fileId);
   }

   public RecordLoader(AsrPresenter presenter, String fileId) {
      this.fileId = fileId;
   }
}
