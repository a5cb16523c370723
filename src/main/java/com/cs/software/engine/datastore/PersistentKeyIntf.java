/*
 * Holds an ordered list of named key values, each with an optional operator string. Entries are
 * added by name or TypeIntf, read back by position through getName, getOperator, getValue and
 * getValueStr, and found by name with find.
 */
package com.cs.software.engine.datastore;

public interface PersistentKeyIntf {

	public int add(String name, Object value);
	public int add(String name, Object value, String operator);
	public int add(TypeIntf type, Object value);
	public int add(TypeIntf type, Object value, String operator);

	public void setPersistentKey(PersistentKeyIntf key);

	public void clear();

	public TypeIntf getFieldType(int number);
	public void setValue(String name, Object value);
	public void setValue(String name, int number);
	public int find(String name);
	public int size();
	public String getName(int number);
	public String getOperator(int number);
	public Object getValue(int number);
	public String getValueStr(int number);
	public String toString();
	public PersistentKeyIntf createClone();
}
