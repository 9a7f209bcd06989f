/*
 * Runnable that passes its stored NetworkTask to TaskManager.cleanup when run.
 */
package unnamed;

public final class CleanupTask implements Runnable {
   public final NetworkTask task;

   public CleanupTask(NetworkTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      TaskManager.cleanup(task);
   }
}
