package com.cs.software.engine.datastore;

import com.cs.software.engine.datastore.storage.Data;
import com.cs.software.engine.datastore.storage.DataBoolean;
import com.cs.software.engine.datastore.storage.Type;
import com.cs.software.engine.util.JSONUtil;
import com.cs.software.engine.util.XMLUtil;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataView {
	private static Logger cat = LoggerFactory.getLogger(DataView.class.getName());

	private static final int DEF_ERROR_CODE = -2838;

	// we can also set an arrayList of maps
	protected List<Map<String, Object>> dataMapList;

	protected MetadataIntf metadata;

	protected boolean errors;

	protected Hashtable<String, DataIntf> dataFields;

	private DataBoolean isNewRow;

	protected DataView() {
		dataFields = new Hashtable<String, DataIntf>(10, 0.75f);
		errors = false;
	}

	public DataView(MetadataIntf aMetadata) {
		this.metadata = aMetadata;
		dataFields = new Hashtable<String, DataIntf>(10, 0.75f);
		errors = false;
		init();
	}

	protected void setMetadata(MetadataIntf aMetadata) {
		this.metadata = aMetadata;
		init();
	}

	public void deleteField(String aFieldName) {
		metadata.deleteField(aFieldName);
		dataFields.remove(aFieldName);
	}

	public void addField(TypeIntf aType) throws ClassNotFoundException {
		DataIntf data = Data.createDataType(aType);

		int rowCount = getRowCount();
		dataFields.put(aType.getFieldName(), data);

		try {
			for (int i = 0; i < rowCount; i++) {
				data.setString(i, null);
			}
		} catch (Exception e) {
			if (!cat.isDebugEnabled())
				cat.warn("Redirecting exception to log file: " + e);
			else {
				cat.warn("Redirecting exception to log file: ", e);
			}
		}
	}

	public void addField(TypeDBIntf aTypeDB) throws ClassNotFoundException {
		TypeIntf type = aTypeDB.getTypeIntf();

		DataIntf data = Data.createDataType(type);
		aTypeDB.setDataIntf(data);

		int rowCount = getRowCount();

		dataFields.put(type.getFieldName(), data);

		try {
			for (int i = 0; i < rowCount; i++) {
				data.setString(i, null);
			}
		} catch (Exception e) {
			if (!cat.isDebugEnabled())
				cat.warn("Redirecting exception to log file: " + e);
			else {
				cat.warn("Redirecting exception to log file: ", e);
			}
		}
	}

	/**
	 * The init method set up the "hard working" objects and must be called
	 */
	public void init() {
		try {
			// Let's set up the isNewRowField
			TypeIntf tmp = Type.createFieldType(-1, "IsNewRow", "IsNewRow", 8, 1, false);
			isNewRow = new DataBoolean(tmp);
		} catch (ClassNotFoundException cnfe) {
			if (!cat.isDebugEnabled())
				cat.warn("Redirecting exception to log file: " + cnfe);
			else {
				cat.warn("Redirecting exception to log file: ", cnfe);
			}
		}

		metadata.initData(dataFields);
	}

	/**
	 * This method clears all of the data, this method also initializes the
	 * object
	 */
	public void clearTableData() {
		metadata.clearTableData(dataFields);
		if (dataMapList != null) {
			dataMapList.clear();
			dataMapList = null;
		}
	}

	public MetadataIntf getMetadata() {
		return metadata;
	}

	public void setAction(int aRow, int aAction) {
	};

	/**
	 * Delete rows from data view
	 * 
	 * @param aStart -
	 *            start row for delete function
	 * @param aNum -
	 *            number of rows for delete
	 */
	public void deleteRows(int aStart, int aNum) throws Exception {
		DataIntf data = null;

		Enumeration<DataIntf> elements = dataFields.elements();
		while (elements.hasMoreElements()) {
			data = elements.nextElement();
			data.deleteRows(aStart, aNum);
		}
	}

	public String getClassName() {
		return metadata.getClassName();
	}

	/**
	 * Method for getting number of columns
	 * 
	 * @return number of fields (columns)
	 */
	public int getNumberFields() {
		return metadata.getNumberFields();
	}

	/**
	 * This method returns the column type for a specific column number
	 * 
	 * @param aCol =
	 *            column where 0 will be the first column
	 * @return
	 */
	public TypeBaseIntf getColType(int aCol) {
		return metadata.getType(aCol);
	}

	/**
	 * This method returns the column type for a field name
	 * 
	 * @param aColName =
	 *            fieldname reference for getting the type object
	 * @return
	 */
	public TypeBaseIntf getColType(String aColName) {
		return metadata.getType(aColName);
	}

	/**
	 * This method sets a format for the one of the fields, this normally is a
	 * date or number to controlled display
	 * 
	 * @param aFieldName =
	 *            Field where the format applies
	 * @param aFormat =
	 *            java.text.Format is the base format class
	 */
	public void setFieldFormat(String aFieldName, java.text.Format aFormat) {
		TypeBaseIntf ti = metadata.getType(aFieldName);
		ti.setFormat(aFormat);
	}

	/**
	 * This method sets a format for the one of the fields, this normally is a
	 * date or number to controlled display
	 * 
	 * @param aCol =
	 *            Column number for where to apply the format
	 * @param aFormat =
	 *            java.text.Format is the base format class
	 */
	public void setFieldFormat(int aCol, java.text.Format aFormat) {
		TypeBaseIntf ti = metadata.getType(aCol);
		ti.setFormat(aFormat);
	}

	/**
	 * This method returns the class so the system can extract the data
	 * 
	 * @return Enumeration of data
	 */
	public Enumeration<DataIntf> getData() {
		return dataFields.elements();
	}

	/**
	 * This method will return a data object associated with a specific field
	 * 
	 * @param aFieldName =
	 *            Name of the field to be assigned
	 * @return DataIntf =
	 */
	public DataIntf getData(String aFieldName) {
		return dataFields.get(aFieldName);
	}

	/**
	 * This method will return a data object associated with a specific field
	 * 
	 * @param aCol =
	 *            column number to be returned
	 * @return DataIntf =
	 */
	public DataIntf getData(int aCol) {
		TypeBaseIntf type = metadata.getType(aCol);
		return getData(type);
	}

	/**
	 * This method will return a data object associated with a specific field
	 * 
	 * @param aType =
	 *            An instance of the specific field type used
	 * @return DataIntf =
	 */
	public DataIntf getData(TypeBaseIntf aType) {
		String tmp = aType.getFieldName();
		return dataFields.get(tmp);
	}

	/**
	 * This method uses the data object to retrun a rowcount main
	 * 
	 * @return rows fetched in the query
	 */
	public int getRowCount() {
		if (dataMapList != null) {
			return dataMapList.size();
		}
		Enumeration<DataIntf> elements = dataFields.elements();
		if (elements.hasMoreElements()) {
			DataIntf data = elements.nextElement();
			return data.getNumberRows();
		}
		return 0;
	}

	/**
	 * This method will return an xml definition of the data view
	 * 
	 * @return
	 */
	public String getXmlData() {
		return getXmlData("ROW");
	}

	/**
	 * This method will return an xml definition of the data view
	 * 
	 * @return
	 */
	public String getXmlData(String aRootTag, String aRowTag) {
		StringBuilder buf = new StringBuilder("<");
		buf.append(aRootTag).append(">\n");
		buf.append(getXmlData(aRowTag));
		buf.append("</").append(aRootTag).append(">\n");
		return buf.toString();
	}

	/**
	 * This method will return an xml definition of the data view
	 * 
	 * @return
	 */
	public String getXmlData(String aRowTag, int startRow, int numOfRows) {
		int rowCount = getRowCount();
		StringBuilder buf = new StringBuilder("");
		ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
		for (int row = startRow, x = 1; row < (startRow + numOfRows) && row != (rowCount); row++, x++) {
			buf.append("<").append(aRowTag).append(" ROWID=\"").append(x);
			for (int col = 0; col < headers.size(); col++) {
				TypeBaseIntf ti = headers.get(col);
				buf.append("\" ").append(ti.getColumnName());
				String tmpStr = XMLUtil.convertToXml(getFieldStr(row, col));
				buf.append("=\"");
				if (tmpStr != null)
					buf.append(tmpStr);
			}
			buf.append("\"/>\n");
		}
		return buf.toString();
	}

	public String getJSONData(String aLabelField) {
		int rowCount = getRowCount();
		StringBuilder buf = new StringBuilder("");
		ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
		buf.append("{\n"); // start label object
		buf.append("\"label\": \"");
		buf.append(JSONUtil.convertToJSON(aLabelField));
		buf.append("\", \n");
		buf.append("\"data\": [\n");
		for (int row = 0; row < rowCount; row++) {
			if (row > 0) {
				buf.append(",\n      {");
			} else {
				buf.append("      {");
			}
			for (int col = 0; col < headers.size(); col++) {
				TypeBaseIntf type = metadata.getType(col);
				TypeBaseIntf ti = headers.get(col);
				if (col > 0) {
					buf.append(", \"");
				} else {
					buf.append(" \"");
				}
				buf.append(JSONUtil.convertToJSON(ti.getColumnName()));
				buf.append("\" : \"");
				String tmpStr = null;
				Object tmp = getField(row, type.getFieldName());
				boolean flag = true;
				if (tmp != null) {
					flag = isNull(row, type.getFieldName());
				}
				if (!flag) {
					if (tmp != null) {
						tmpStr = JSONUtil.convertToJSON(getFieldStr(row, col));
					}
				}
				if (tmpStr != null)
					buf.append(tmpStr);
				buf.append("\"");
			}
			buf.append("}");
		}
		buf.append("\n        ]\n");
		buf.append("}\n"); // end label object
		return buf.toString();
	}

	/**
	 * This method will return an XML representation of the data view
	 * 
	 * @param aRowTag
	 * @return String xml data
	 */
	public String getXmlData(String aRowTag) {
		int rowCount = getRowCount();
		StringBuilder buf = new StringBuilder("");
		ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
		for (int row = 0, x = 1; row < rowCount; row++, x++) {
			buf.append("<").append(aRowTag).append(" ROWID=\"").append(x);
			for (int col = 0; col < headers.size(); col++) {
				TypeBaseIntf type = metadata.getType(col);
				TypeBaseIntf ti = headers.get(col);
				buf.append("\" ").append(ti.getColumnName());
				String tmpStr = null;
				Object tmp = getField(row, type.getFieldName());
				boolean flag = true;
				if (tmp != null) {
					flag = isNull(row, type.getFieldName());
				}
				if (!flag) {
					if (tmp != null) {
						tmpStr = XMLUtil.convertToXml(getFieldStr(row, col));
					}
				}
				buf.append("=\"");
				if (tmpStr != null) {
					buf.append(tmpStr);
				}
			}
			buf.append("\"/>\n");
		}
		return buf.toString();
	}

	/**
	 * This method will return an XML representation of the data view
	 * 
	 * @param aRowTag
	 * @return String xml data
	 */
	public String getXmlDataWithSubcharts(String aRowTag, Map<String, String> aData) {
		int rowCount = getRowCount();
		StringBuilder buf = new StringBuilder("");
		ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
		for (int row = 0, x = 1; row < rowCount; row++, x++) {
			buf.append("<").append(aRowTag).append(" ROWID=\"").append(x);
			for (int col = 0; col < headers.size(); col++) {
				TypeBaseIntf type = metadata.getType(col);
				TypeBaseIntf ti = headers.get(col);
				buf.append("\" ").append(ti.getColumnName());
				String tmpStr = null;
				Object tmp = getField(row, type.getFieldName());
				boolean flag = true;
				if (tmp != null) {
					flag = isNull(row, type.getFieldName());
				}
				if (!flag) {
					if (tmp != null) {
						tmpStr = XMLUtil.convertToXml(getFieldStr(row, col));
					}
				}
				buf.append("=\"");
				if (tmpStr != null) {
					buf.append(tmpStr);
				}
			}
			// subcharts field logic
			String key = getFieldStr(row, "EXTACCOUNTINGDATAID");
			String tmp = aData.get(key);
			if (tmp != null) {
				buf.append("\" SUBCHARTS=\"");
				String tmpStr = XMLUtil.convertToXml(tmp);
				if (tmpStr != null) {
					buf.append(tmpStr);
				}
			}
			buf.append("\"/>\n");
		}
		return buf.toString();
	}

	/**
	 * This method will return an XML representation of the data view, with a row
	 * filter field
	 * 
	 * @param aRowTag
	 * @param aFilterTag
	 * @param aFilterValue
	 * @return String = xml Data for the view
	 */
	public String getXmlData(String aRowTag, String aFilterTag, String aFilterValue) {
		if (aFilterTag == null) {
			return getXmlData(aRowTag);
		} else if (aFilterValue == null) {
			return getXmlData(aRowTag);
		}
		int rowCount = getRowCount();
		StringBuffer buf = new StringBuffer("");
		ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
		for (int row = 0, x = 1; row < rowCount; row++, x++) {
			boolean goodRow = false;
			Object tmp = getField(row, aFilterTag);
			if (tmp != null) {
				if (aFilterValue.equals(tmp.toString())) {
					goodRow = true;
				}
			}
			if (goodRow) {
				buf.append("<").append(aRowTag).append(" ROWID=\"").append(x);
				for (int col = 0; col < headers.size(); col++) {
					TypeBaseIntf type = metadata.getType(col);
					TypeBaseIntf ti = headers.get(col);
					buf.append("\" ").append(ti.getColumnName());
					String tmpStr = null;
					tmp = getField(row, type.getFieldName());
					boolean flag = true;
					if (tmp != null) {
						flag = isNull(row, type.getFieldName());
					}
					if (!flag) {
						if (tmp != null) {
							tmpStr = XMLUtil.convertToXml(getFieldStr(row, col));
						}
					}
					buf.append("=\"");
					if (tmpStr != null) {
						buf.append(tmpStr);
					}
				}
				buf.append("\"/>\n");
			}
		}
		return buf.toString();
	}

	/**
	 * Method writes the beginning root tag to an XML formatted data
	 * 
	 * @param aWriter
	 * @param aRootTag
	 * @throws IOException
	 */
	public void writeXmlRootTop(Writer aWriter, String aRootTag) throws IOException {
		StringBuilder buf = new StringBuilder();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n");
		buf.append("<").append(aRootTag).append(">\n");
		aWriter.write(buf.toString());
		aWriter.flush();
	}

	/**
	 * Method writes the ending root tag to an XML formatted data
	 * 
	 * @param aWriter
	 * @param aRootTag
	 * @throws IOException
	 */
	public void writeXmlRootBottom(Writer aWriter, String aRootTag) throws IOException {
		StringBuilder buf = new StringBuilder();
		buf.append("</").append(aRootTag).append(">\n");
		aWriter.write(buf.toString());
		aWriter.flush();
	}

	/**
	 * This method will write the XML formatted data using the row tag for each
	 * data row, writing and flushing each row to the writer
	 * 
	 * @param aWriter
	 * @param aRowTag
	 * @throws IOException
	 */
	public void writeXmlData(Writer aWriter, String aRowTag) throws IOException {
		StringBuilder buf = null;
		int rowCount = getRowCount();
		ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
		for (int row = 0, x = 1; row < rowCount; row++, x++) {
			buf = new StringBuilder();
			buf.append("<").append(aRowTag).append(" ROWID=\"").append(x);
			for (int col = 0; col < headers.size(); col++) {
				TypeBaseIntf ti = headers.get(col);
				buf.append("\" ").append(ti.getColumnName());
				String tmpStr = XMLUtil.convertToXml(getFieldStr(row, col));
				buf.append("=\"");
				if (tmpStr != null)
					buf.append(tmpStr);
			}
			buf.append("\"/>\n");
			aWriter.write(buf.toString());
			aWriter.flush();
		}
	}

	/**
	 * This will return comma delimited data, with a " (dbl quote) as the text
	 * qualifier
	 * 
	 * @return String comma delimited data
	 */
	public String getCSVData() {
		StringBuilder buf = new StringBuilder("");
		int rowCount = getRowCount();
		int colCount = metadata.getHeaderFields().size();
		ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
		for (int col = 0; col < colCount; col++) {
			TypeBaseIntf ti = headers.get(col);
			if (col == 0) {
				buf.append(ti.getColumnName());
			} else {
				buf.append(",");
				buf.append(ti.getColumnName());
			}
		}
		buf.append("\n");
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < colCount; col++) {
				if (col == 0) {
					buf.append("\"");
					Object tmp = getField(row, col);
					if (tmp != null) {
						buf.append(String.valueOf(getFieldStr(row, col)).replace("\"", "\"\""));
					}
					buf.append("\"");
				} else {
					buf.append(",\"");
					Object tmp = getField(row, col);
					if (tmp != null) {
						buf.append(String.valueOf(getFieldStr(row, col)).replace("\"", "\"\""));
					}
					buf.append("\"");
				}
			}
			buf.append("\n");
		}
		return buf.toString();
	}

	/**
	 * This will write comma delimited data, with a " (dbl quote) as the text
	 * qualifier
	 */
	public void writeCSVData(Writer aWriter) throws IOException {
		int rowCount = getRowCount();
		int colCount = metadata.getHeaderFields().size();
		ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
		StringBuilder buf = new StringBuilder("");
		for (int col = 0; col < colCount; col++) {
			TypeBaseIntf ti = headers.get(col);
			if (col == 0) {
				buf.append("\"");
				buf.append(ti.getColumnName());
				buf.append("\"");
			} else {
				buf.append(",\"");
				buf.append(ti.getColumnName());
				buf.append("\"");
			}
		}
		buf.append("\n");
		aWriter.write(buf.toString());
		aWriter.flush();

		for (int row = 0; row < rowCount; row++) {
			buf = new StringBuilder();
			for (int col = 0; col < colCount; col++) {
				if (col == 0) {
					buf.append("\"");
					buf.append(String.valueOf(getFieldStr(row, col)).replace("\"", "\"\""));
					buf.append("\"");
				} else {
					buf.append(",\"");
					buf.append(String.valueOf(getFieldStr(row, col)).replace("\"", "\"\""));
					buf.append("\"");
				}
			}
			buf.append("\n");
			aWriter.write(buf.toString());
			aWriter.flush();
		}
	}

	/**
	 * This returns a map of the data for a specific row, or null when the row
	 * is out of range
	 * 
	 * @param aRow
	 * @return
	 */
	public Map<String, Object> getDataMap(int aRow) {
		int rowCount = getRowCount();
		if (aRow >= 0 && aRow < rowCount) {
			if (dataMapList != null) {
				return dataMapList.get(aRow);
			}
			int colCount = metadata.getHeaderFields().size();
			ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
			Map<String, Object> databaseRec = new HashMap<String, Object>();
			for (int col = 0; col < colCount; col++) {
				TypeBaseIntf ti = headers.get(col);
				Object obj = getField(aRow, col);
				databaseRec.put(ti.getColumnName(), obj);
			}
			return databaseRec;
		} else {
			return null;
		}
	}

	/**
	 * This returns a map of the non-null data for a specific row, or null when
	 * the row is out of range
	 * 
	 * @param aRow
	 * @return
	 */
	public Map<String, Object> getDataMapNoneNull(int aRow) {
		int rowCount = getRowCount();
		if (aRow >= 0 && aRow < rowCount) {
			if (dataMapList != null) {
				Map<String, Object> mapRec = new HashMap<String, Object>();
				for (Map.Entry<String, Object> entry : dataMapList.get(aRow).entrySet()) {
					if (entry.getValue() != null) {
						mapRec.put(entry.getKey(), entry.getValue());
					}
				}
				return mapRec;
			}
			int colCount = metadata.getHeaderFields().size();
			ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
			Map<String, Object> databaseRec = new HashMap<String, Object>();
			for (int col = 0; col < colCount; col++) {
				TypeBaseIntf ti = headers.get(col);
				if (!isNull(aRow, col)) {
					Object obj = getField(aRow, col);
					databaseRec.put(ti.getColumnName(), obj);
				}
			}
			return databaseRec;
		} else {
			return null;
		}
	}

	/**
	 * This returns a map of data as strings for a specific row, or null when
	 * the row is out of range
	 * 
	 * @param aRow
	 * @return
	 */
	public Map<String, String> getDataMapStr(int aRow) {
		int rowCount = getRowCount();
		if (aRow >= 0 && aRow < rowCount) {
			if (dataMapList != null) {
				Map<String, String> mapRec = new HashMap<String, String>();
				for (Map.Entry<String, Object> entry : dataMapList.get(aRow).entrySet()) {
					mapRec.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
				}
				return mapRec;
			}
			int colCount = metadata.getHeaderFields().size();
			ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
			Map<String, String> databaseRec = new HashMap<String, String>();
			for (int col = 0; col < colCount; col++) {
				TypeBaseIntf ti = headers.get(col);
				String obj = getFieldStr(aRow, col);
				databaseRec.put(ti.getColumnName(), obj);
			}
			return databaseRec;
		} else {
			return null;
		}
	}

	/**
	 * This puts the data for a specific row into the given map
	 * 
	 * @param aRow
	 * @param aDatabaseRecord
	 */
	public void getDataMap(int aRow, Map<String, Object> aDatabaseRecord) {
		int rowCount = getRowCount();
		if (aRow >= 0 && aRow < rowCount) {
			if (dataMapList != null) {
				aDatabaseRecord.putAll(dataMapList.get(aRow));

			} else {
				int colCount = metadata.getHeaderFields().size();
				ArrayList<TypeBaseIntf> headers = metadata.getHeaderFields();
				for (int col = 0; col < colCount; col++) {
					TypeBaseIntf ti = headers.get(col);
					Object obj = getField(aRow, col);
					aDatabaseRecord.put(ti.getColumnName(), obj);
				}
			}
		}
	}

	public boolean[] getFieldDataBoolean(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataBoolean();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public char[] getFieldDataChar(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataChar();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public Date[] getFieldDataDate(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataDate();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public double[] getFieldDataDouble(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataDouble();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public BigDecimal[] getFieldDataBigDecimal(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataBigDecimal();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public float[] getFieldDataFloat(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataFloat();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public short[] getFieldDataShort(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataShort();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public long[] getFieldDataLong(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataLong();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public int[] getFieldDataInt(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataInt();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public String[] getFieldDataString(String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getDataString();
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	public boolean isNull(int aRow, String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			return fieldData.isNull(aRow);
		} else {
			return true;
		}
	}

	public boolean isNull(int aRow, int aCol) {
		TypeBaseIntf type = metadata.getType(aCol);
		DataIntf fieldData = dataFields.get(type.getFieldName());
		if (fieldData != null) {
			return fieldData.isNull(aRow);
		} else {
			return true;
		}
	}

	/**
	 * This will retrieve a field data object based on the field and row
	 * 
	 * @param aRow
	 * @param aFieldName
	 * @return
	 */
	public Object getField(int aRow, String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getObject(aRow);
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * This will get a string reference from the field name and row number
	 * 
	 * @param aRow =
	 *            row number, 0 based
	 * @param aFieldName =
	 *            field name
	 * @return String of data for the row of the specific field.
	 */
	public String getFieldStr(int aRow, String aFieldName) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				return fieldData.getString(aRow);
			} catch (DataTypeException dte) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * This will retrieve a field data object based on the field and row
	 * 
	 * @param aRow
	 * @param aCol
	 * @return
	 */
	public Object getField(int aRow, int aCol) {
		TypeBaseIntf type = metadata.getType(aCol);
		DataIntf fieldData = dataFields.get(type.getFieldName());
		if (fieldData != null) {
			try {
				return fieldData.getObject(aRow);
			} catch (DataTypeException dte) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * This will get a string reference from the column number and row number
	 * 
	 * @param aRow =
	 *            row number, 0 based
	 * @param aCol =
	 *            column number
	 * @return String of data for the row of the specific column.
	 */
	public String getFieldStr(int aRow, int aCol) {
		TypeBaseIntf type = metadata.getType(aCol);
		DataIntf fieldData = dataFields.get(type.getFieldName());
		if (fieldData != null) {
			try {
				return fieldData.getString(aRow);
			} catch (DataTypeException dte) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * This method will let you set a data field using a string for the data
	 * 
	 * @param aRow =
	 *            row number, 0 based
	 * @param aFieldName =
	 *            field name
	 * @param aValue =
	 *            string of data for the field
	 * @return 0 on success, 1 when the field is not found, 2 when the value
	 *         could not be set
	 */
	public int setField(int aRow, String aFieldName, String aValue) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				fieldData.setString(aRow, aValue);
			} catch (DataTypeException dte) {
				errors = true;
				return 2;
			}
		} else {
			errors = true;
			return 1;
		}
		return 0;
	}

	/**
	 * This method will let you set a data field using a string for the data
	 * 
	 * @param aRow =
	 *            row number, 0 based
	 * @param aCol =
	 *            column number
	 * @param aValue =
	 *            string of data for the field
	 * @return 0 on success, 1 when the field is not found, 2 when the value
	 *         could not be set
	 */
	public int setField(int aRow, int aCol, String aValue) {
		TypeBaseIntf type = metadata.getType(aCol);
		DataIntf fieldData = dataFields.get(type.getFieldName());
		if (fieldData != null) {
			try {
				fieldData.setString(aRow, aValue);
			} catch (DataTypeException dte) {
				errors = true;
				return 2;
			}
		} else {
			errors = true;
			return 1;
		}
		return 0;
	}

	/**
	 * This method will let you set a data field using the a object and the field
	 * name
	 * 
	 * @param aRow
	 * @param aFieldName
	 * @param aValue
	 * @return
	 */
	public int setField(int aRow, String aFieldName, Object aValue) {
		DataIntf fieldData = dataFields.get(aFieldName);
		if (fieldData != null) {
			try {
				fieldData.setObject(aRow, aValue);
			} catch (DataTypeException dte) {
				errors = true;
				return 2;
			}
		} else {
			errors = true;
			return 1;
		}
		return 0;
	}

	/**
	 * This method will let you set a data field using the a object and the
	 * column number
	 * 
	 * @param aRow
	 * @param aCol
	 * @param aValue
	 * @return
	 */
	public int setField(int aRow, int aCol, Object aValue) {
		TypeBaseIntf type = metadata.getType(aCol);
		DataIntf fieldData = dataFields.get(type.getFieldName());
		if (fieldData != null) {
			try {
				fieldData.setObject(aRow, aValue);
			} catch (DataTypeException dte) {
				errors = true;
				return 2;
			}
		} else {
			errors = true;
			return 1;
		}
		return 0;
	}

	/**
	 * Sets the new-row flag for a row
	 * 
	 * @param aRow -
	 *            row number to set flag
	 * @param aFlag -
	 *            true = new row, false = not a new row
	 */
	public void setNew(int aRow, boolean aFlag) {
		try {
			isNewRow.setBoolean(aRow, aFlag);
		} catch (DataTypeException dte) {
		}
	}

	/**
	 * Method to get the isNewRow boolean
	 * 
	 * @param aRow -
	 *            row number to be checked
	 * @return boolean true when isNew is true and false when isNew is false
	 */
	public boolean getNew(int aRow) {
		return isNewRow.getBoolean(aRow);
	}

	/**
	 * Returns the default error code
	 */
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

	public String getColumnName(int rowNum) {
		TypeBaseIntf type = metadata.getType(rowNum);
		return type.getFieldName();
	}

	/**
	 * Adds a row map to the data map list
	 * 
	 * @param aData
	 */
	public void setDataMap(Map<String, Object> aData) {
		if (this.dataMapList == null) {
			dataMapList = new ArrayList<Map<String, Object>>();
		}
		dataMapList.add(aData);
	}

}
