/*
 * Maps transport type strings to implementation class names and creates a new transport object
 * through ClassCache on each request. The single instance is created lazily by getInstance. Types
 * must be registered with setTransportFactory before getTransport can return anything.
 */
package com.cs.software.engine;

import com.cs.software.api.TransportIntf;
import com.cs.software.engine.util.ClassCache;

import java.util.HashMap;
import java.util.Map;

public class TransportFactory {
	private static TransportFactory theFactory = null;
	
	private Map<String,String> theFactoryClassNameMap;
	private ClassCache classCache = new ClassCache();

	private TransportFactory() {
        if (theFactoryClassNameMap == null)
        	theFactoryClassNameMap = new HashMap<String, String>();
    }
    
    public static TransportFactory getInstance() {
        if (theFactory == null) {
        	theFactory = new TransportFactory();
        }
        return theFactory;
    }
	
	/**
	 * Returns null when the type was never registered or its class name is empty.
	 */
	public synchronized TransportIntf getTransport(String aTransportType) throws Exception {
		String tmpClassName = theFactoryClassNameMap.get(aTransportType);
		if (tmpClassName != null && !tmpClassName.isEmpty()) {
			return (TransportIntf)classCache.generateObject(tmpClassName);
		}
		
		return null;
	}
	
	/**
	 * The int aTransportType is not used; entries are keyed only by the string. Registering the
	 * same string again replaces the earlier class name.
	 */
	public void setTransportFactory(int aTransportType, String aTransportTypeStr, String aClassName) {
		theFactoryClassNameMap.put(aTransportTypeStr, aClassName);
		
		return;
	}

    // //////////////////////////////////////////////////////////
    // Error Handling
    // //////////////////////////////////////////////////////////
	private static final int DEF_ERROR_CODE = -9119; 
	public int getDefError(){return DEF_ERROR_CODE;}
}
