/*
 * A waitable boolean flag: threads block in await until signal sets it, and reset clears it for
 * reuse; every method locks the same monitor.
 */
package unnamed;

public class BooleanSignal {

    public volatile boolean signaled;

     public synchronized void signal() {
        boolean result = signaled;
        signaled = true;

        if (!result) {
           // notifyAll wakes every waiter, only on a false-to-true change.
           this.notifyAll();
        }
     }

     public synchronized void await() throws InterruptedException {
        // Loops instead of waiting once, so a spurious wakeup sends the thread back to wait.
        while (!signaled) {
           this.wait();
        }
     }

     public synchronized void setSignaled(boolean value){
        if (value){
           this.signal();
        } else {
           this.reset();
        }
     }

     public synchronized void reset(){
        this.signaled = false;
     }

}
