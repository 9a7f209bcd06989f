/*
 * For each emitted record, adds its id to ConvertRecordPresenter's shared excluded ids and asks
 * for the cached data under that id to be deleted.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;

public final class RecordIdObserver extends ErrorHandlingObserver {
   public RecordIdObserver(AsrPresenter presenter) {
   }

   @Override
   public final void onNext(Object value) {
      LinkNativeRecordEntity result = (LinkNativeRecordEntity) value;
      ConvertRecordPresenter.excludedIds.add(result.getId());
      ApiUtil.deleteCacheByVoiceId(result.getId(), new BaseObserver<>());
   }
}
