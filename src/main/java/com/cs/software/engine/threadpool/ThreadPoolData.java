/*
 * Carries a pool's or manager's thread counts (min, max, and current total) as a Message, with
 * four identifying params set at construction. The counters have no locking of their own;
 * ThreadMgr changes total only while holding its own lock.
 */
package com.cs.software.engine.threadpool;

import com.cs.software.engine.Message;

public class ThreadPoolData extends Message {

    private static final long serialVersionUID = -1414402459754877581L;

    private static final int DEF_ERROR_CODE = -9119;

    private int min = 0; // minimum number of threads
    private int max = 0; // maximum number of threads
    private int total = 0; // number of threads created

    /**
     * ThreadMgr uses category "ThreadManager" for itself and "ThreadPoolMgr" for each pool it
     * creates.
     */
    public ThreadPoolData(String aServerName, String aCategory, String aName, String aJvmId) {
        setParam("CS_SERVERNAME", aServerName);
        setParam("CS_SERVICECATEGORY", aCategory);
        setParam("CS_SERVICENAME", aName);
        setParam("CS_JVMID", aJvmId);

    }

    public int getMin() {
        return this.min;
    }

    public void setMin(int aMin) {
        this.min = aMin;
    }

    public int getMax() {
        return this.max;
    }

    public void setMax(int aMax) {
        this.max = aMax;
    }

    public void addTotal() {
        total++;
    }

    public void subtractTotal() {
        total--;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int getDefError() {
        return DEF_ERROR_CODE;
    }
}
