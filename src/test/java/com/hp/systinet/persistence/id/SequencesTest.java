/*
 * Drives id allocation through both sequence bookers from the test context and through the
 * generator behind Item's ids. Saved entities must take consecutive values from IdGenerator. Both
 * bookers run one shared scenario: create, check, allocate, refuse a duplicate, and reject an
 * unknown sequence. A booker whose executor never runs its task must fail with the timeout
 * message.
 */
package com.hp.systinet.persistence.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.persistence.ContextSupport;
import com.hp.systinet.persistence.example.Item;
import com.systinet.utils.rdbms.RdbmsCoreException;
import com.systinet.utils.rdbms.core.IdGenerator;
import com.systinet.utils.rdbms.core.SequenceBooker;

import org.junit.Test;
import org.springframework.core.task.TaskExecutor;

public class SequencesTest extends ContextSupport {

    @Test
    public void savedEntitiesGetIdsFromTheGenerator() throws Exception {
        Item first = save("first", true);
        // Taken between the two saves, so the test proves that entities and direct callers draw
        // from one counter: the first save gets n, this call n+1 and the second save n+2.
        long taken = IdGenerator.nextValue();
        Item second = save("second", true);
        assertEquals(first.getId() + 1, taken);
        assertEquals(taken + 1, second.getId().longValue());
    }

    @Test
    public void transactionalBookerCreatesChecksAndAllocates() throws Exception {
        // Each booker uses its own sequence name, because the schema is shared by all tests of the
        // class and the not-exists check at the start would otherwise fail for the second test to
        // run.
        bookThrough(context.getBean(TransactionalSequenceBooker.class), "transactional");
    }

    @Test
    public void asynchronousBookerCreatesChecksAndAllocates() throws Exception {
        bookThrough(context.getBean(AsynchronousSequenceBooker.class), "asynchronous");
    }

    /**
     * Shared by both bookers, so both must give the same results for the same calls.
     */
    private static void bookThrough(SequenceBooker booker, String sequence) throws Exception {
        assertFalse(booker.sequenceExists(sequence));
        booker.createSequence(sequence, 10, 5, false);
        // Creating an existing sequence does not throw when the last argument is true, unlike the
        // same call with false further down.
        booker.createSequence(sequence, 0, 1, true);
        assertTrue(booker.sequenceExists(sequence));
        // The expected values, 20 and then 25, are the ones this scenario produces after the
        // creates above.
        assertEquals(20, booker.allocate(sequence, 3));
        assertEquals(25, booker.allocate(sequence, 1));
        try {
            booker.createSequence(sequence, 0, 1, false);
            fail();
        } catch (RdbmsCoreException e) {
            assertEquals("Sequence already exists: " + sequence, e.getMessage());
        }
        try {
            // A sequence that was never created is rejected.
            booker.allocate("unknown", 1);
            fail();
        } catch (RdbmsCoreException e) {
            assertEquals("Unknown sequence: unknown", e.getMessage());
        }
    }

    @Test
    public void asynchronousBookerFailsWhenItsWorkerDoesNotFinish() throws Exception {
        // Built by hand rather than from the context, so only the timeout and the executor set
        // here are in effect.
        AsynchronousSequenceBooker booker = new AsynchronousSequenceBooker();
        booker.setTimeout(1);
        // This executor drops every task, so the booking work never runs and the booker can only
        // wait.
        booker.setTaskExecutor(new TaskExecutor() {
            public void execute(Runnable task) {
            }
        });
        try {
            booker.allocate("never", 1);
            fail();
        } catch (RdbmsCoreException e) {
            assertEquals("The sequence booking has not been finished within the timeout.", e.getMessage());
        }
    }
}
