/*
 * Message subtype describing this JVM: it records a server name, a JVM id and a snapshot of total
 * and free memory, and can render itself as a jvm XML element. The constructor fills the job
 * identifier and step numbers through Message's setters and takes a memory snapshot. Most other
 * Message accessors are overridden with fixed results (null, 0 or false) or empty setters, so
 * per-message routing, timing and error state are not tracked here.
 */
package com.cs.software.engine;

import com.cs.software.engine.util.MemoryUtils;

import java.util.List;
import java.util.Map;

public class JVMData extends Message {

	private static final int DEF_ERROR_CODE = -9119;
	
	private static final long serialVersionUID = 3376027894504196537L;
	
	private String serverName;
	private String jvmId;
	
	private long totalMemory;
	private long freeMemory;
	
	public JVMData(String aName, String aJvmId) {
		super();
		// The JVM id doubles as the job identifier, replacing the UID-based one that Message's
		// constructor assigned.
		this.setJobIdentifier(aJvmId);
		this.setCurrentStepNumber(0);
		this.setNextStatusStepNumber(true, 0);
		this.setNextStatusStepNumber(false, 0);
		jvmId = aJvmId;
		this.setParam("CS_FRAMEWORK", "JVM");
		this.setParam("CS_JVMID", aJvmId);
		this.setParam("CS_SERVICENAME", aName);
		serverName = aName;
		
		// Memory figures are a snapshot taken here; call setMemoryStats again to refresh them.
		setMemoryStats();
	}
	
	@Override
	public String getUniqueId() {
		return null;
	}
	
	@Override
	public long getStartTime() {
		return 0;
	}

	@Override
	public long getEndTime() {
		return 0;
	}

	@Override
	public long getTotalTime() {
		return 0;
	}
	
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String aName) {
		serverName = aName;
		this.setParam("CS_SERVERNAME", serverName);
	}

	@Override
	public int getEventType() {
		return 0;
	}

	@Override
	public void setEventType(int aType) {
		
	}

	@Override
	public Long getUserId() {
		return null;
	}

	@Override
	public void setUserId(Long anUserId) {
		
	}

	@Override
	public String getPriorService() {
		return null;
	}
	
	@Override
	public void setPriorService(String aServiceName) {
		
	}
	
	@Override
	public boolean isPriorServicePass() {
		return false;
	}
	
	@Override
	public void setPriorServicePass(boolean aFlag) {
		
	}
	
	@Override
	public Object getParam(String aKey) {
		return null;
	}
	
	@Override
	public void setParam(String aKey, Object aKeyValue) {
		
	}
	
	@Override
	public Map<String, Object> getParams() {
		return null;
	}
	
	@Override
	public void setParams(Map<String, Object> aParams) {
		
	}
	
	@Override
	public List<String> getParamList() {
		return null;
	}

	@Override
	public String getCurrentService() {
		return null;
	}

	@Override
	public void setCurrentService(String aServiceName) {
		
	}

	@Override
	public boolean isCurrentServicePass() {
		return false;
	}

	@Override
	public void setCurrentServicePass(boolean aFlag) {
		
	}

	@Override
	public boolean isMessageComplete() {
		return false;
	}

	@Override
	public void setMessageComplete(boolean aFlag) {
		
	}

	@Override
	public int getErrorCode() {
		return 0;
	}
	
	@Override
	public void setErrorCode(int aCode) {
		
	}
	
	@Override
	public String getErrorMessage() {
		return null;
	}
	
	@Override
	public void setErrorMessage(String aMsg) {
		
	}
	
	/**
	 * Indents by aSpace spaces and asks for child elements three spaces deeper; with
	 * getXmlElements returning an empty string here, getXml(2) yields "  <jvm/>\n", while a
	 * subclass returning elements gets an open tag, the elements and a closing tag.
	 */
	public String getXml(int aSpace) {
		StringBuffer tmpSpace = new StringBuffer();
		
		for (int i=0; i < aSpace; i++) {
			tmpSpace.append(" ");
		}
		
		StringBuffer buf = new StringBuffer(tmpSpace.toString());
		
		buf.append("<jvm");
		
		String tmpElements = getXmlElements(aSpace + 3);
		
		if (tmpElements == null || tmpElements.equals("")) {
			buf.append("/>\n");
		} else {
			buf.append(">\n");
			
			buf.append(tmpElements);
			
			buf.append("</jvm>\n");
		}
		
		return buf.toString();
		
	}
	
	/**
	 * Returns no elements, which makes getXml emit the self-closing form; subclasses can override
	 * it to add content.
	 */
	public String getXmlElements(int aSpace) {
		return "";
	}
	
	public long getTotalMemory() {
		return totalMemory;
	}

	public void setTotalMemory(long totalMemory) {
		this.totalMemory = totalMemory;
	}

	public long getFreeMemory() {
		return freeMemory;
	}

	public void setFreeMemory(long freeMemory) {
		this.freeMemory = freeMemory;
	}
	
	public String getJvmId() {
		return jvmId;
	}
	
	public void setMemoryStats() {
		// Values come from MemoryUtils and are copied into fields, so later reads return this
		// snapshot until the next call.
		totalMemory = MemoryUtils.getTotalMemory();
		freeMemory = MemoryUtils.getAvailableMemory();
	}
	
	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
