/*
 * Describes one data store parameter: its name, data and SQL types, value, format, position, and
 * primary key, identity and use flags. Values can be read whole or by row index, and can be set
 * from a String, an Object, a list form, or through a handler that may throw. cloneDBParam returns
 * another parameter of the same contract.
 */
package com.cs.software.api;

import java.text.Format;

public interface DataStoreParamIntf {
	public int getDataType();
	public void setDataType(int aDataType);
	public DataStoreParamIntf cloneDBParam();
	public void setPrimaryKey(boolean aKey);
	public void setIdentity(boolean anIdentity);
	public boolean isUse();
	public void setUse(boolean anUse);
	public boolean isPrimaryKey();
	public boolean isIdentity();
	public String getName();
	public Object getValue();
	public Object getValue(int aRow);
	public Object getValueStr();
	public Object getValueStr(int aRow);
	public Format getFormat();
	public void setFormat(Format aFormat);
	public void setObjectWithHandler(String aValue) throws Exception;
	public void setObject(String aValue);
	public void setObject(Object aValue);
	public void setObjectList(String aValue);
	public void setObjectList(Object aValue);
	public boolean isBatchMode();
	public int getPosition();
	public void setPosition(int aPosition);
	public int getSqlDataType();
	public void setSqlDataType(int aType);
}
