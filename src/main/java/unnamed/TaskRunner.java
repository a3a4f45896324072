/*
 * Runs one job per instance: static submit feeds a FIFO queue guarded by LOCK and starts up to
 * maxThreads mode 4 workers that take tasks from it forever. Other modes coordinate through
 * Localizer.monitor: mode 0 sets done and notifies after its task, while mode 2 polls done every
 * 10 ms until another thread calls setDone(true). The Screen role polls every 40 ms until the
 * target Container is loaded, then registers the callback. done is set when run returns normally.
 */
package unnamed;

import java.util.Vector;

/**
 * Which constructor is used decides the role: with a Screen it waits on that screen; otherwise the
 * mode picks the job (0 run and signal, 1 run and keep the exception, 2 poll, 3 flush, 4 pool
 * worker).
 */
final class TaskRunner implements Runnable {
    private static final Object LOCK = new Object();
    /**
     * Tasks waiting for a worker, taken oldest first; read and changed only under LOCK.
     */
    private static Vector queue = new Vector();
    /**
     * Only ever incremented, and workers never leave their loop, so at most maxThreads workers are
     * created.
     */
    private static int threadCount = 0;                 // total worker threads
    private static int maxThreads = 3;
    /**
     * Raised and lowered by workers around LOCK.wait(), so it counts those blocked waiting for
     * work.
     */
    private static int idleWorkers = 0;

    private boolean done = false;
    private Runnable task;
    private int mode;
    /**
     * Set only in mode 1, where a RuntimeException from the task is kept for getError.
     */
    private RuntimeException error;
    private Screen target;
    private RegionListener callback;
    private boolean notifyOnDone;

    public TaskRunner(Screen target, RegionListener callback, boolean notifyOnDone) {
        this.target = target;
        this.callback = callback;
        this.notifyOnDone = notifyOnDone;
    }

    public TaskRunner(Runnable task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    public final RuntimeException getError() {
        return error;
    }

    public final boolean isDone() {
        return done;
    }

    public final void setDone(boolean done) {
        this.done = done;
    }

    public final void run() {
        Container container;
        boolean loaded;

        if (target != null) {
            if (callback == null) {
                // With no callback the screen goes to Localizer's scheduler and run returns early,
                // so done stays false.
                Localizer.getInstance().schedule(target, notifyOnDone);
                return;
            } else {
                do {
                    // The cast throws ClassCastException if the target is not a Container.
                    container = (Container) target;
                    loaded = container.isLoaded();
                    if (loaded) {
                        break;
                    }
                    try {
                        synchronized (Localizer.monitor) {
                            Localizer.monitor.wait(40);
                        }
                    } catch (InterruptedException e) {
                    }
                } while (true);

                // The callback is registered only after the container reports loaded.
                target.getListeners().addListener(callback);
            }

        } else {
            switch (mode) {
                case 0:
                    task.run();
                    // done is set before notify so a thread woken on Localizer.monitor sees it; if
                    // task.run throws, neither happens.
                    done = true;
                    synchronized (Localizer.monitor) {
                        Localizer.monitor.notify();
                    }
                    break;

                case 1:
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        // The exception is kept and run still ends by setting done.
                        error = e;
                    }
                    break;

                case 2:
                    // Leaves only when another thread sets done through setDone(true).
                    while (!done) {
                        synchronized (Localizer.monitor) {
                            try {
                                Localizer.monitor.wait(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case 3:
                    Localizer.getInstance().flush();
                    break;

                case 4:
                    // Worker loop: runs queued tasks forever
                    while (true) {
                        Runnable work = null;

                        synchronized (LOCK) {
                            // Takes the oldest task; if the queue is empty it waits, and after
                            // waking loops to recheck, since another worker may already have taken
                            // the task.
                            if (queue.size() > 0) {
                                work = (Runnable) queue.elementAt(0);
                                queue.removeElementAt(0);
                            } else {
                                try {
                                    idleWorkers++;
                                    LOCK.wait();
                                    idleWorkers--;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The task runs outside LOCK so submit and other workers are not blocked
                        // meanwhile.
                        if (work != null) {
                            try {
                                work.run();
                            } catch (RuntimeException e) {
                                // A failed task must not end the worker: threadCount still
                                // counts it.
                                e.printStackTrace();
                            }
                        }
                    }
            }
        }

        // Reached by every path except the early scheduler return, an exception in mode 0, and the
        // endless mode 4 loop.
        done = true;
    }

    static synchronized void submit(Runnable task) {
        TaskRunner runner;

        // A worker is started only when none is idle and fewer than maxThreads exist; with
        // maxThreads 3 and two busy workers a third starts, with three busy the task just waits in
        // the queue.
        if (idleWorkers == 0 && threadCount < maxThreads) {
            threadCount++;
            runner = new TaskRunner(null, 4);
            // Each worker thread's name ends with the count at its creation.
            Thread thread = new Thread(runner, new StringBuffer().append("invokeAndBlock").append(threadCount).toString());
            thread.start();
        }

        synchronized (LOCK) {
            queue.addElement(task);
            // notify wakes one waiting worker; a just-started worker also finds the task when it
            // first checks the queue.
            LOCK.notify();
        }
    }
}
