/*
 * Value-side field descriptor extending TypeBaseIntf with field type and size, driver field name,
 * trim and required flags, Java class, and property and parameter names. The build methods each
 * return a String assembled from the given object or row, key and parameter. buildNullExpression
 * and getStringConversion take a value string and return a String.
 */
package com.cs.software.engine.datastore;

public interface TypeIntf extends TypeBaseIntf {

	public void init();

	public boolean isTrimFlag();
	public void setTrimFlag(boolean trim);
	public int getFieldSize();
	public void setSize(int size);
	public String getDriverFieldName();
	public void setDriverFieldName(String driverFieldName);
	public int getFieldType();
	public String getFieldTypeBaseStr();
	public String getFieldTypeStr();

	public boolean isRequired();
	public void setRequired(boolean required);
	public String getClassName();
	public Class<?> getClassType();
	public String getPropertyNameCap();
	public String getPropertyName();
	public String getParamName();

	public String buildSetter(String obj, String key, String param);
	public String buildSetString(String obj, String key, String param);
	public String buildSetString(int row, String key, String param);
	public String buildSetFieldStr(String obj, String key, String param);
	public String buildSetField(String obj, String key, String param);
	public String buildNullExpression(String value);

	public boolean isStringReturned();
	public String getStringConversion(String value);
}
