/*
 * Field descriptor shared by TypeIntf and TypeDBIntf. It holds field name and number, column name
 * and position, a display Format, and the attached DataIntf column. createDBParam builds a
 * DataStoreParamIntf for the field.
 */
package com.cs.software.engine.datastore;

import com.cs.software.api.DataStoreParamIntf;

import java.text.Format;

public interface TypeBaseIntf {
	public final static String NEW_LINE = "\n";

	public void setDataIntf(DataIntf data);
	public String getFieldName();
	public void setFieldName(String fieldName);
	public int getFieldNumber();
	public void setFieldNumber(int fieldNumber);
	public void setColumnPosition(int pos);
	public int getColumnPosition();
	public void setTypeIntf(TypeIntf valueType);
	public TypeIntf getTypeIntf();

	public Format getFormat();
	public void setFormat(Format format);
	public String getColumnName();
	public void setColumnName(String columnName);

	public DataStoreParamIntf createDBParam();
}
