/*
 * Runnable that passes its stored NetworkTask to TaskManager.process when run.
 */
package unnamed;

public final class ProcessTask implements Runnable {
   public final NetworkTask task;

   public ProcessTask(NetworkTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      TaskManager.process(task);
   }
}
