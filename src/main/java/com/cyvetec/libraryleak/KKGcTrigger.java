package com.cyvetec.libraryleak;

/**
 * Makes the VM collect garbage before a reference is judged leaked.
 */
public interface KKGcTrigger {

    /** Runs a GC, gives the reference queue daemon time to enqueue, then runs finalizers. */
    KKGcTrigger DEFAULT = new KKGcTrigger() {
        @Override
        public void runGc() {
            Runtime.getRuntime().gc();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the sleep cleared, so callers can still see it;
                // finalization still runs.
                Thread.currentThread().interrupt();
            }
            System.runFinalization();
        }
    };

    void runGc();
}
