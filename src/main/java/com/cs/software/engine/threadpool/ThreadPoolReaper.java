package com.cs.software.engine.threadpool;

/**
 * ThreadPoolReaper. Implements the Thread that periodically asks the
 * ThreadMgr to reap the threads of its pools.
 */
class ThreadPoolReaper extends Thread {
    private ThreadMgr threadMgr;
    private volatile boolean running;
    private long delay;

    ThreadPoolReaper(ThreadMgr aThreadMgr, int aDelaySeconds) {
        threadMgr = aThreadMgr;
        delay = aDelaySeconds * 1000L;
        setPriority(Thread.MIN_PRIORITY);
        running = true;
    }

    public void close() {
        running = false;
    }

    public void run() {
        while (running) {
            try {
                sleep(delay);
            } catch (InterruptedException e) {
            }
            threadMgr.reapThreads();
        }
    }
}
