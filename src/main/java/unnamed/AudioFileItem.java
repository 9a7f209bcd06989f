/*
 * A list entry of item type 2 that wraps an AudioFile; getAudioFile throws an
 * uninitialized-property exception, rather than returning null, when the field was never assigned.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AudioFileItem implements ListItem {
   @Override
   public final int getItemType() {
      return 2;
   }

   public final AudioFile getAudioFile() {
      AudioFile audioFile = this.audioFile;
         if (audioFile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioFile");
            throw null;
         } else {
            return audioFile;
         }
   }

   public AudioFile audioFile;
}
