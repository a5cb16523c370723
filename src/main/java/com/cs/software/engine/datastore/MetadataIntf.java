/*
 * Describes a result's fields. setupField registers each field by number, name, driver name, type,
 * size and required flag. Fields can then be looked up by name or number, listed, cloned or
 * deleted. initData and clearTableData work on a name-keyed Hashtable of DataIntf columns.
 */
package com.cs.software.engine.datastore;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public interface MetadataIntf {
	public Enumeration<TypeBaseIntf> getDataFields();

	public void setupField
		(int aFieldNum, String aFieldName,
		String aDriverFieldName, int aFieldType, int aFieldSize, boolean aRequired) throws ClassNotFoundException;

	public void initData(Hashtable<String, DataIntf> data);

	public void clearTableData(Hashtable<String, DataIntf> data);

	public TypeBaseIntf getType(String key);
	public TypeBaseIntf getType(int id);
	public TypeBaseIntf getTypeBase(String key);
	public TypeBaseIntf getTypeBase(int id);
	public String getClassName();
	public int getDriverNumber();
	public String getDriverName();
	public String[] getKeyList();
	public int getKeyField();
	public int getNumberFields();
	public ArrayList<TypeBaseIntf> getHeaderFields();

	public void setKeyField(int field);

	public Object clone();
	public void deleteField(String key);
}
