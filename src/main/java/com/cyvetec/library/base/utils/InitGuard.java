/*
 * Runs a subclass's init() once on first demand, using a double-checked volatile flag, and lets
 * other threads block in waitInit until some call to ensureInit finishes it.
 */
package com.cyvetec.library.base.utils;

public abstract class InitGuard {
  private volatile boolean inited;

  public final void ensureInit() {
    if (inited) {
      return;
    }

    synchronized (this) {
      if (inited) {
        return;
      }

      // If init throws, the flag stays false and waiters are not woken, so a later ensureInit
      // tries again.
      init();
      inited = true;
      notifyAll();
    }
  }

  public final void waitInit() {
    if (inited) {
      return;
    }

    synchronized (this) {
      while (!inited) {
        try {
          // Interrupts are swallowed and the wait resumes, so this returns only once init has
          // completed.
          wait();
        } catch (InterruptedException ex) {
        }
      }
    }
  }

  protected abstract void init();
}
