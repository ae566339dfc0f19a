package com.cyvetec.library.businessbase.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The task queue of the cache workers runs an equal task once, first in first out. */
public class KKQueueTest {

    @Test
    public void equalTaskIsQueuedOnceUnlessTheCheckIsOff() {
        KKQueue<String> queue = new KKQueue<>();
        String first = new String("a");
        queue.add(first);
        queue.add("b");
        // An equal but distinct instance is not added, and findEqual still returns the first one.
        queue.add(new String("a"));

        assertEquals(2, queue.size());
        assertSame(first, queue.findEqual("a"));
        assertNull(queue.findEqual("c"));

        // False turns off the equality check, so a second "b" is queued.
        queue.add("b", false);
        assertEquals("a", queue.poll());
        assertEquals("b", queue.poll());
        assertEquals("b", queue.poll());
        assertNull(queue.poll());
    }
}
