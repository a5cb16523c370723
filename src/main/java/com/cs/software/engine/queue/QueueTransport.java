/*
 * Moves messages between callers and a shared Queue, counting each message handed over in a
 * QueueStats object. Callers push with addMsg and pull with getMsg, readMsg(), getMsgNoWait or the
 * polling readMsg(timeout), and each of these counts only a non-null result. As a Thread, the
 * transport can instead drain the queue itself. register stores a listener and starts run, which
 * hands each message to the service's init, pre, run and post sequence or to the listener. This
 * goes on until runLoop is cleared by close or by a listener returning false.
 */
package com.cs.software.engine.queue;

import com.cs.software.api.FrameworkIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.TransportIntf;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueueTransport extends Thread
    implements TransportIntf
{
    private static final long serialVersionUID = -71763651193982602L;
    private static Logger cat = LoggerFactory.getLogger( QueueReader.class.getName( ) );
    private TransportIntf listener;
    protected Queue queue;
    protected QueueStats stats;
    protected ServicesIntf service;
    /**
     * Volatile so that run, on its own thread, sees the false written by close or by another
     * thread.
     */
    protected volatile boolean runLoop;
    private boolean readerFlag;
    private boolean writerFlag;
    private boolean listenerFlag;
    /**
     * Leaves queue, stats and service null and runLoop false. initTransport here fills stats,
     * service and runLoop but not queue, so the queue has to come from a subclass such as
     * QueueWriter, whose initTransport sets it.
     */
    public QueueTransport( ) { }
    public QueueTransport( Queue aQueue, int aHashCode, ServicesIntf aService )
    {
        queue = aQueue;
        stats = new QueueStats( aHashCode );
        service = aService;
        runLoop = true;
    }
    /**
     * Use to initialize the transport statistics and service.
     */
    public void initTransport( Map<String,String> aDataMap, ServicesIntf aService )
    {
        // Keys the stats by this object's hashCode() instead of a caller-supplied code, unlike the
        // three-argument constructor.
        stats = new QueueStats( hashCode( ) );
        service = aService;
        runLoop = true;
    }
    public int getUserHashCode( )
    {
        return stats.getUserHashCode( );
    }
    public void close( )
    {
        runLoop = false;
        try
        {
            // Interrupts the transport's own thread, not the caller's, so that run is woken to
            // recheck runLoop if that thread is blocked in an interruptible wait.
            this.interrupt( );
        }
        catch( Exception e ) { }
    }
    public void addMsg( MessageIntf aMsg )
    {
        // Counts the message before queuing it, so it stays counted even if queue.addMsg throws.
        stats.addProcessCount( );
        queue.addMsg( aMsg );
    }
    /**
     * Behaves the same as getMsg: only a non-null message is counted.
     */
    public MessageIntf readMsg( ) throws Exception
    {
        MessageIntf msg = queue.getMsg( );
        if( msg != null )
            stats.addProcessCount( );
        return msg;
    }
    public MessageIntf readMsg( long aTimeout ) throws Exception
    {
        long tmpWait = 0;
        long tmpSleep = 1000;
        // A negative timeout skips the loop and returns null without polling. A zero timeout polls
        // once, then sleeps 0 ms and ends.
        while( tmpWait <= aTimeout )
        {
            MessageIntf msg = queue.getMsgNoWait( );
            if( msg != null )
            {
                stats.addProcessCount( );
                return msg;
            }
            try
            {
                Thread.yield( );
            }
            catch( Exception e1 )
            {
                if( !cat.isDebugEnabled( ) )
                    cat.warn( "Redirecting exception to log file: "
                              + e1 );
                else
                    cat.warn( "Redirecting exception to log file: ", e1 );
            }
            // Track the time waited so far
            tmpWait += tmpSleep;
            // Trims the last sleep so total sleeping equals aTimeout. With aTimeout 2500, polls
            // come at about 0, 1000 and 2000 ms and the third sleep is cut to 500 ms. The loop
            // then ends with tmpWait at 3000 and returns null.
            if( tmpWait > aTimeout )
                tmpSleep -= tmpWait - aTimeout;
            try
            {
                Thread.sleep( tmpSleep );
            }
            catch( InterruptedException e )
            {
                // Restores the interrupt flag that sleep cleared so the caller can still see it,
                // and gives up waiting with null.
                Thread.currentThread( ).interrupt( );
                break;
            }
        }
        return null;
    }
    public MessageIntf getMsg( ) throws Exception
    {
        MessageIntf msg = queue.getMsg( );
        if( msg != null )
            stats.addProcessCount( );
        return msg;
    }
    public MessageIntf getMsgNoWait( ) throws Exception
    {
        MessageIntf msg = queue.getMsgNoWait( );
        if( msg != null )
            stats.addProcessCount( );
        return msg;
    }
    public void removeTransport( )
    {
        queue.remove( this );
    }
    public int size( )
    {
        return( queue.size( ) );
    }
    public void run( )
    {
        // With neither a service nor a listener there is nothing to hand messages to, so the
        // thread ends at once.
        if( service == null && listener == null )
            return;
        MessageIntf msg = null;
        while( runLoop == true )
        {
            msg = queue.getMsg( );
            if( msg != null )
            {
                stats.addProcessCount( );
                try
                {
                    // The service wins when both are set. In listener mode the listener's return
                    // value becomes runLoop, so returning false, as processMsgListner here does,
                    // stops the thread after that message.
                    if( service == null )
                        runLoop = listener.processMsgListner( msg );
                    else
                    {
                        // The service is initialised again with each message and then run in a
                        // fixed pre, main, post order.
                        service.init( null, service, msg );
                        service.runServicePre( );
                        service.runService( );
                        service.runServicePost( );
                    }
                }
                catch( Exception se )
                {
                    // An exception from one message is printed, and the loop continues with the
                    // next.
                    se.printStackTrace( );
                }
            }
        }
    }
    public boolean processMsgListner( MessageIntf aMsg ){
        return false;
    }
    public void register( TransportIntf aListener ) throws Exception
    {
        // Thread.start succeeds only once per thread object, so a second register call throws
        // IllegalThreadStateException.
        listener = aListener;
        this.start( );
    }
    public boolean processMsg( MessageIntf aMsg )
    {
        // Forwards to the listener and ignores its result. false means a listener took the
        // message; true means none is registered.
        if( listener != null )
        {
            listener.processMsgListner( aMsg );
            return false;
        }
        else
            return true;
    }
    public void shutdown( ) throws Exception
    {
        // Detaches from the queue before stopping the thread.
        removeTransport( );
        close( );
    }
    public boolean isReader( )
    {
        return readerFlag;
    }
    public void setReader( boolean aFlag )
    {
        readerFlag = aFlag;
    }
    public boolean isWriter( )
    {
        return writerFlag;
    }
    public void setWriter( boolean aFlag )
    {
        writerFlag = aFlag;
    }
    public boolean isListener( )
    {
        return listenerFlag;
    }
    public void setListener( boolean aFlag )
    {
        listenerFlag = aFlag;
    }
    /**
     * This and the framework methods below take no action: the non-void ones return null, zero or
     * false, and the setters ignore their argument.
     */
    @Override
    public void register( FrameworkIntf aFramework )
    {
        
    }
    @Override
    public void deRegister( FrameworkIntf aFramework )
    {
        
    }
    @Override
    public void initMessage( MessageIntf aData ) throws Exception
    {
        
    }
    @Override
    public void doMessage( MessageIntf aData )
    {
        
    }
    @Override
    public void doEventMessage( MessageIntf aData )
    {
        
    }
    @Override
    public MessageIntf getStats( )
    {
        return null;
    }
    @Override
    public FrameworkIntf getJvmService( )
    {
        return null;
    }
    @Override
    public String getJvmId( )
    {
        return null;
    }
    @Override
    public boolean isRunning( )
    {
        return false;
    }
    @Override
    public void setRunning( boolean aFlag )
    {
        
    }
    @Override
    public boolean isActive( )
    {
        return false;
    }
    @Override
    public void setActive( boolean aFlag )
    {
        
    }
    @Override
    public long getTotalErrorNumber( )
    {
        return 0;
    }
    @Override
    public void addTotalErrorNumber( )
    {
        
    }
    /**
     * Returns 0 regardless of how many messages stats has counted.
     */
    @Override
    public long getTotalProcessed( )
    {
        return 0;
    }
    @Override
    public void addTotalProcessed( )
    {
        
    }
    @Override
    public long getInProcess( )
    {
        return 0;
    }
    @Override
    public void addInProcess( )
    {
        
    }
    @Override
    public void subtractInProcess( )
    {
        
    }
    @Override
    public long getTotalMsgNumber( )
    {
        return 0;
    }
    @Override
    public void addTotalMsgNumber( )
    {
        
    }
    @Override
    public void resetTotals( )
    {
        
    }
	@Override
	public void init(MessageIntf Msg) {
		
	}
	@Override
	public void addTransport(TransportIntf aTransport) {
		
	}
	@Override
	public String getTransportName() {
		return null;
	}
	/**
	 * Unlike the no-argument removeTransport, this overload leaves the queue untouched.
	 */
	@Override
	public void removeTransport(TransportIntf aTransport) {
		
	}
}
