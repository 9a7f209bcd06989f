/*
 * Immutable value that pairs a cursor index with a non-null content string; equality, hash and
 * text form are all based on both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryOperation {
   public final int cursorIndex;
   public final String content;

   public HistoryOperation(int cursorIndex, String content) {
      // Null content throws NullPointerException here, so hashCode can call content.hashCode
      // without a check.
      Intrinsics.checkNotNullParameter(content, "content");
      this.cursorIndex = cursorIndex;
      this.content = content;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HistoryOperation)) {
         return false;
      } else {
         HistoryOperation operation = (HistoryOperation)other;
         if (this.cursorIndex != operation.cursorIndex) {
            return false;
         } else if (!Intrinsics.areEqual(this.content, operation.content)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      int index = this.cursorIndex;
      // Example: index 2 and content "ab" give 2 * 31 + 3105 = 3167; equal objects have the same
      // fields and so the same hash.
      return index * 31 + this.content.hashCode();
   }

   @Override
   public String toString() {
      return "HistoryOperation(cursorIndex=" + this.cursorIndex + ", content=" + this.content + ")";
   }
}
