package com.cs.software.engine.queue;

import com.cs.software.api.ServicesIntf;

import java.util.Map;

/**
 * <p>QueueWriter</p>
 * <p>Description: Queue transport flagged as a writer, bound to the queue
 * 	named by the "WriterQUEUENAME" entry.
 *
 */
public class QueueWriter extends QueueTransport
{
    private static final long serialVersionUID = -5254794961888121461L;
    
    public QueueWriter( ){
        setWriter(true);
    }
	public QueueWriter( Queue aQueue, int aHashCode ){
		super( aQueue, aHashCode, null );
		setWriter(true);
	}
    @Override
    public void initTransport( Map<String,String> aDataMap, ServicesIntf aService )
    {
    	String queueName = aDataMap.get("WriterQUEUENAME");
        QueueMgr queueMgr = QueueMgr.getInstance( );
        queueMgr.createQueue( queueName );
        queue = queueMgr.getQueue( queueName );
        stats = new QueueStats( hashCode( ) );
    }
}
