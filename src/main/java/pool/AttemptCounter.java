/*
 * Gates retries: canAttempt is true only while enabled and while fewer than maxCount increments
 * have happened since the last clear.
 */
package pool;

public class AttemptCounter {

  private boolean enabled;

  /**
   * Allowable number of attempts.
   */
  private int maxCount;

  /**
   * Current counter value.
   */
  private int count;

  public AttemptCounter() {
    reset();
  }

  /**
   * Disables the counter, restores the limit of 4 and zeroes the count.
   */
  public void reset() {
    enabled = false;
    maxCount = 4;
    clearCount();
  }

  public void increment() {
    count++;
  }


  public void clearCount() {
    count = 0;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean canAttempt() {
    return enabled && count < maxCount;
  }

}
