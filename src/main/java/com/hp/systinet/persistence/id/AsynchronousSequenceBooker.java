/*
 * Runs each operation of a delegate SequenceBooker on a TaskExecutor thread while the calling
 * thread waits, up to a timeout, for the result. The delegate is looked up through HandlerFactory
 * when the object is built. Each public method builds a one-shot worker and hands it to the
 * executor while holding the worker's monitor, then waits on it. The worker records its result or
 * exception, sets finished and calls notifyAll under the same monitor. After the wait the caller
 * marks the worker canceled, then turns an unfinished run or a recorded exception into an
 * RdbmsCoreException.
 */
package com.hp.systinet.persistence.id;

import com.hp.systinet.persistence.PersistenceException;
import com.hp.systinet.persistence.l10n.L10nPersistenceUtils;
import com.systinet.utils.rdbms.HandlerFactory;
import com.systinet.utils.rdbms.RdbmsCoreException;
import com.systinet.utils.rdbms.core.SequenceBooker;

import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.task.TaskExecutor;

public class AsynchronousSequenceBooker implements SequenceBooker {
    private static final Log log = LogFactory.getLog(AsynchronousSequenceBooker.class.getName());

    /**
     * Must be set before any operation is called, because each one passes its worker straight to
     * execute.
     */
    private TaskExecutor taskExecutor;

    /**
     * Wait limit in seconds; each call waits timeout * 1000 milliseconds, so the default 30 gives
     * 30000 ms, while 0 makes Object.wait wait with no limit.
     */
    private int timeout = 30;

    /**
     * Delegate that does the real work; set in init and handed to every worker.
     */
    private SequenceBooker sequenceBooker;

    public AsynchronousSequenceBooker() {
        // The delegate is resolved here, so a HandlerFactory failure surfaces as a
        // PersistenceException from the constructor.
        init();
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTaskExecutor(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    /**
     * Calling this again replaces the delegate; workers already created keep the reference they
     * were given.
     */
    public void init() {
        try {
            sequenceBooker = (SequenceBooker)HandlerFactory.getInstance(SequenceBooker.class.getName());
        } catch (RdbmsCoreException e) {
            throw new PersistenceException(e);
        }
    }


    public long allocate(String sequenceName, int block) throws SQLException, RdbmsCoreException {
        log.debug("allocate ... begin");
        // A new worker per call, so concurrent calls wait on separate monitors and never read each
        // other's results.
        Worker worker = new Worker(sequenceName, block, sequenceBooker);
        // Taking the monitor before execute keeps the synchronized run from reaching notifyAll
        // until this thread is inside wait, which releases the monitor. With an executor that runs
        // tasks on the calling thread, the reentrant monitor lets run finish inside execute. The
        // caller then waits the full timeout before reading the result.
        synchronized (worker) {
            taskExecutor.execute(worker);
            try {
                log.debug("allocate ... waiting");
                // Ends on notify, on timeout or spuriously; the finished flag below decides how
                // the call ends.
                worker.wait(timeout * 1000);
            } catch (InterruptedException e) {
                // An interrupt is only logged; control falls through to the finished check.
                log.debug(e.getMessage(), e);
            }
        }

        log.debug("allocate ... finished");
        // A worker that has not started yet will then return without calling the delegate; a run
        // already in progress is not stopped.
        worker.canceled = true;

        // The wait ended before the worker completed, e.g. the timeout ran out while the delegate
        // was still busy or the task had not begun.
        if (!worker.finished) {
            throw new RdbmsCoreException(new L10nPersistenceUtils("AsynchronousSequenceBooker_has_not_been_finished").toString());
        }

        // Any Exception from the delegate, checked or unchecked, is rethrown wrapped, with the
        // original as cause.
        if (worker.exception != null) {
            throw new RdbmsCoreException(worker.exception.getMessage(), worker.exception);
        }

        return worker.limit;
    }


    /**
     * One allocate request and its outcome; the fields are volatile because the caller reads them
     * after its wait even when that wait ended by timeout.
     */
    class Worker implements Runnable {
        String sequenceName;

        int block;

        SequenceBooker sequenceBooker;

        /**
         * Stays 0 unless the delegate call returns.
         */
        volatile long limit = 0;

        volatile boolean finished = false;

        volatile Exception exception;

        /**
         * Written by the caller after its wait and read once at the start of run.
         */
        volatile boolean canceled;


        public Worker(String sequenceName, int block, SequenceBooker sequenceBooker) {
            this.sequenceName = sequenceName;
            this.block = block;
            this.sequenceBooker = sequenceBooker;
        }

        /**
         * Synchronized so notifyAll holds the monitor it needs and the worker cannot start until
         * the caller is waiting.
         */
        public synchronized void run() {
            finished = false;
            log.debug("Worker ... begin");
            try {
                // The caller has already given up; the finally block still sets finished and
                // notifies.
                if (canceled) {
                    log.debug("Worker ... cancelled");
                    return;
                }
                limit = sequenceBooker.allocate(sequenceName, block);
                log.debug("Worker ... done");
            } catch (Exception e) {
                exception = e;
            } finally {
                // Set on every path through run, cancel and failure included.
                finished = true;
                notifyAll();
            }
        }

    }


    /**
     * Same hand-off and wait as allocate, without a return value; after a timeout the delegate may
     * still go on to create the sequence.
     */
    public void createSequence(String sequenceName, long initValue, long step, boolean merge) throws RdbmsCoreException {

        log.debug("createSequence ... begin");

        CreateSequenceWorker worker = new CreateSequenceWorker(sequenceName, initValue, step, merge, sequenceBooker);
        synchronized (worker) {
            taskExecutor.execute(worker);
            try {
                log.debug("createSequence ... waiting");
                worker.wait(timeout * 1000);
            } catch (InterruptedException e) {
                log.debug(e.getMessage(), e);
            }
        }

        log.debug("createSequence ... finished");
        worker.canceled = true;

        if (!worker.finished) {
            throw new RdbmsCoreException(new L10nPersistenceUtils("AsynchronousSequenceBooker_has_not_been_finished").toString());
        }

        if (worker.exception != null) {
            throw new RdbmsCoreException(worker.exception.getMessage(), worker.exception);
        }

    }


    /**
     * One createSequence request and its outcome, shaped like Worker but with no result field.
     */
    class CreateSequenceWorker implements Runnable {
        String sequenceName;

        long initValue;

        long step;

        boolean merge;

        SequenceBooker sequenceBooker;


        volatile boolean finished = false;

        volatile Exception exception;

        volatile boolean canceled;


        public CreateSequenceWorker(String sequenceName, long initValue, long step, boolean merge, SequenceBooker sequenceBooker) {
            this.sequenceName = sequenceName;
            this.initValue = initValue;
            this.step = step;
            this.merge = merge;
            this.sequenceBooker = sequenceBooker;
        }

        public synchronized void run() {
            finished = false;
            log.debug("CreateSequenceWorker ... begin");
            try {
                if (canceled) {
                    log.debug("CreateSequenceWorker ... cancelled");
                    return;
                }
                sequenceBooker.createSequence(sequenceName, initValue, step, merge);
                log.debug("CreateSequenceWorker ... done");
            } catch (Exception e) {
                exception = e;
            } finally {
                finished = true;
                notifyAll();
            }
        }
    }

    /**
     * Same hand-off and wait as allocate, returning the flag the worker recorded.
     */
    public boolean sequenceExists(String sequenceName) throws RdbmsCoreException {

        log.debug("sequenceExists ... begin");

        SequenceExistsWorker worker = new SequenceExistsWorker(sequenceName, sequenceBooker);
        synchronized (worker) {
            taskExecutor.execute(worker);
            try {
                log.debug("sequenceExists ... waiting");
                worker.wait(timeout * 1000);
            } catch (InterruptedException e) {
                log.debug(e.getMessage(), e);
            }
        }

        log.debug("sequenceExists ... finished");
        worker.canceled = true;


        if (!worker.finished) {
            throw new RdbmsCoreException(new L10nPersistenceUtils("AsynchronousSequenceBooker_has_not_been_finished").toString());
        }

        if (worker.exception != null) {
            throw new RdbmsCoreException(worker.exception.getMessage(), worker.exception);
        }

        return worker.sequenceExists;
    }

    /**
     * One sequenceExists request; its result field keeps its false default unless the delegate
     * call returns true.
     */
    class SequenceExistsWorker implements Runnable {
        String sequenceName;

        SequenceBooker sequenceBooker;

        volatile boolean sequenceExists = false;

        volatile boolean finished = false;

        volatile Exception exception;

        volatile boolean canceled;


        public SequenceExistsWorker(String sequenceName, SequenceBooker sequenceBooker) {
            this.sequenceName = sequenceName;
            this.sequenceBooker = sequenceBooker;
        }

        public synchronized void run() {
            finished = false;
            log.debug("SequenceExistsWorker ... begin");
            try {
                if (canceled) {
                    log.debug("SequenceExistsWorker ... cancelled");
                    return;
                }
                sequenceExists = sequenceBooker.sequenceExists(sequenceName);
                log.debug("SequenceExistsWorker ... done");
            } catch (Exception e) {
                exception = e;
            } finally {
                finished = true;
                notifyAll();
            }
        }
    }
}
