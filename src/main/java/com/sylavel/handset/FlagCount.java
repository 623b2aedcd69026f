package com.sylavel.handset;

/**
 * Simple helper class to keep track of flags, and counts if needed.
 */

class FlagCount {
  /**
   * Public mutable fields, so callers change them directly without any checks.
   */
  public boolean enabled;
  public int count;

  public FlagCount(boolean enabled, int count) {
    this.enabled = enabled;
    this.count = count;
  }
}
