/*
 * Wraps a ConnectionQueue as a named JDBC pool registered with the framework, handing out
 * validated connections and taking them back. Callers take connections through getConnection. It
 * first drains idle connections and discards closed or invalid ones, then creates new ones up to
 * the queue's maximum, or else blocks in the queue until one is returned or removed. The full
 * constructor also starts a ConnectionPoolReaper thread that periodically calls reapConnections,
 * and closeConnections stops that thread, closes the queue and deregisters. The DBPoolData record
 * carries the minimum, maximum and current connection counts reported through
 * getPooledServiceData.
 */
package com.cs.software.engine.datastore.database;

import com.cs.software.engine.FrameworkBase;
import com.cs.software.engine.JVMService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ConnectionPool. Implements a Simple JDBC Connection pool.
 * <P>
 * 
 * This ConnectionPool uses a ConnectionQueue which provides access to database
 * connections. A ConnectionPool has a pool name and user index.
 * <P>
 * Utilizes a Threaded ConnectionPoolReaper which will clean up connection that
 * have been inactive.
 * <P>
 * By default connections are closed after 60 seconds of inactivity, if there
 * are more then the minimum connections in the queue.
 **/
public class ConnectionPool extends FrameworkBase {
    static Logger cat = LoggerFactory.getLogger(
            ConnectionPool.class.getName());
    private static final long serialVersionUID = 1L;
    /**
     * Idle time in milliseconds after which reapConnections treats a connection as stale.
     */
    private final static int inactive = 60000;
    private ConnectionQueue conQueue;
    private DBPoolData poolData;
    private transient ConnectionPoolReaper reaper;
    private String poolName;

    /**
     * Adopts an existing queue and copies its bounds into poolData; unlike the other constructor
     * it starts no reaper thread and does not call register, so reaper stays null.
     */
    public ConnectionPool(String aPoolName, 
            ConnectionQueue aQueue) {
        jvmService = JVMService.getInstance();
        String name = "JDBC Pool";
        poolData = new DBPoolData(name, "MemoryQueue", name + "." + aPoolName, 
                jvmService.getJvmId());
        serviceData = poolData;
        poolName = aPoolName;
        conQueue = aQueue;
        poolData.setMinCon(conQueue.getMinPoolSize());
        poolData.setMaxCon(conQueue.getMaxPoolSize());
    }

    public ConnectionPool(DBAccess aDBAccess, String aPoolName, String anUrl,
            String anUser, String aPassword, int aMinPool, int aMaxPool,
            boolean aReadOnly) throws SQLException {
        jvmService = JVMService.getInstance();
        String name = "JDBC Pool";
        poolData = new DBPoolData(name, "MemoryQueue", name + "." + aPoolName, 
                jvmService.getJvmId());
        serviceData = poolData;
        poolData.setMinCon(aMinPool);
        poolData.setMaxCon(aMaxPool);
        poolName = new String(aPoolName);
        conQueue = new ConnectionQueue(aDBAccess, poolName, anUrl, anUser,
                aPassword, aMinPool, aMaxPool, aReadOnly);
        // The reaper is started only after conQueue exists, because its thread calls
        // reapConnections on this pool.
        reaper = new ConnectionPoolReaper(this);
        reaper.start();
        register();
    }

    public String getPoolName() {
        return poolName;
    }

    public ConnectionQueue getConnectionQueue() {
        return conQueue;
    }

    public void setConnectionQueue(ConnectionQueue aConnectionQueue) {
        conQueue = aConnectionQueue;
    }

    public String getUserIdx() {
        return "";
    }

    /**
     * Cycles through at most as many connections as were idle at the start, taking each without
     * waiting. Stale ones are closed while the idle count plus the one just taken exceeds the
     * minimum; the others are kept only if they validate. Example with minimum 2 and three idle
     * connections all unused for over 60 seconds: the first is taken with 2 left idle, 2 + 1 > 2,
     * so it is closed; each later one sees 1 + 1 = 2, fails the test and is validated and
     * returned.
     */
    public void reapConnections() {
        JDCConnection conn = null;
        long stale = System.currentTimeMillis() - inactive;
        int size = conQueue.size();

        for (int i = 0; i < size; i++) {
            conn = conQueue.getConnectionNoWait();
            if (conn == null) {
                break;
            }
            // if this connection is stale and there are more then the min
            // connections we will close it.
            if ((stale > conn.getLastUse())
                    && (conQueue.size() + 1 > poolData.getMinCon())) {
                removeConnection(conn);
            } else {
                if (conn.validate()) {
                    returnConnection(conn);
                } else {
                    removeConnection(conn);
                }
            }
        }
    }

    /**
     * Order matters: the reaper flag is cleared and the queue closed before the one second pause,
     * after which the pool is deregistered.
     */
    public void closeConnections() {
        if (reaper != null) {
            reaper.close();
        }
        if (conQueue != null) {
            conQueue.close();
        }
        try {
            // Lets wait for the Reaper Thread to die before continuing
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        deRegister();
    }

    /**
     * Removing the connection from the queue also lowers the live pool size. The finally block
     * wakes threads blocked in the queue's getConnection so they can retry, even when closing
     * fails.
     */
    public void removeConnection(JDCConnection conn) {
        try {
            conQueue.removeConnection(conn);
            conn.closeConnection();
            conn = null;
        } catch (SQLException e) {
            cat.warn("DBCONN - Closing Connection: " + e.getMessage());
        } finally {
            conQueue.wakeUp();
        }
    }

    /**
     * Phase one drains idle connections without blocking, removing any that are closed or fail
     * validation. Phase two loops until it holds a connection: createConnection returns null once
     * the live count reaches the maximum, and then the queue's blocking getConnection is used. A
     * newly created connection is recorded as in use before the loop ends. An SQLException from
     * creating a connection propagates to the caller.
     */
    public JDCConnection getConnection() throws SQLException {
        JDCConnection c = null;

        while ((c == null) && (conQueue.size() > 0)) {
            c = conQueue.getConnectionNoWait();
            if ((c != null) && c.isClosed()) {
                JDCConnection c2 = c;
                c = null;
                removeConnection(c2);
                continue;
            }
            if (c == null) {
                continue;
            }
            if (c.validate()) {
                break;
            } else {
                JDCConnection c2 = c;
                c = null;
                removeConnection(c2);
                continue;
            }
        }
        while ((c == null)) {
            c = conQueue.createConnection();
            if (c != null) {
                conQueue.addConnectionInUse(c);
                continue;
            }
            c = conQueue.getConnection();
            if ((c != null) && c.isClosed()) {
                removeConnection(c);
                c = null;
                continue;
            }
            if (c == null) {
                continue;
            }
            if (c.validate()) {
                break;
            } else {
                removeConnection(c);
                c = null;
                continue;
            }
        }
        c.getConnection();
        return c;
    }

    public int getPoolSize() {
        return conQueue.getPoolSize();
    }

    public void returnConnection(JDCConnection conn) {
        conQueue.addConnection(conn);
    }
    
    /**
     * Refreshes the total connection count, idle plus in use, before returning the one-element
     * list of service data.
     */
    public List<Object> getPooledServiceData() {
        poolData.setTotalCon(conQueue.getPoolSize());
        List<Object> list = new ArrayList<Object>();
        list.add(super.getServiceData());
        return list;
    }
    
}
