/*
 * Holds the field descriptors of a database-backed record layout, indexed both by position
 * (typeByNum) and by column name (typeByName). setupField registers each column descriptor in both
 * lookups, and clone, deleteField and the getters read from them. initData then creates one
 * storage column per registered field and links it back to its descriptor, so fields must be set
 * up first. The key field is an index into typeByNum and is shifted when fields are removed.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.TypeBaseIntf;
import com.cs.software.engine.datastore.TypeDBIntf;
import com.cs.software.engine.datastore.TypeIntf;

import java.util.ArrayList;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DBMetadata extends Metadata with fields described by database column types.
 * 
 */
public class DBMetadata extends Metadata {

	private static Logger cat = LoggerFactory.getLogger(DBMetadata.class
			.getName());
	private static final int DEF_ERROR_CODE = -2838;

	public DBMetadata(String aClassName) {
		super(aClassName);
		driverNum = DB_METADATA_DRIVER_NUM;
	}

	/**
	 * Each field is rebuilt through setupField so the copy gets fresh field types; a field whose
	 * type cannot be created is left out of the copy.
	 */
	public Object clone() {
		DBMetadata md = new DBMetadata(getClassName());
		for (int i = 0; i < typeByNum.size(); i++) {
			try {
				TypeDBIntf typeDB = (TypeDBIntf) typeByNum.get(i);
				if (typeDB != null) {
					TypeDBIntf typeDBnew = (TypeDBIntf) typeDB.clone();
					md.setupField(typeDBnew);
				}
			} catch (ClassNotFoundException e) {
			}
		}
		md.setKeyField(getKeyField());
		return md;
	}

	public void setupField(TypeDBIntf aType) throws ClassNotFoundException {
		TypeIntf type = aType.initTypeIntf();
		type.setFieldNumber(aType.getColumnPosition());
		type.setFieldName(aType.getColumnName());
		type.setDriverFieldName(aType.getColumnName());
		type.setSize(aType.getLength());
		type.setRequired(!aType.isNullAllowed());
		// The trim flag is read from the descriptor's current TypeIntf before it is replaced
		// below, so aType must already carry one.
		type.setTrimFlag(aType.getTypeIntf().isTrimFlag());

		aType.setTypeIntf(type);
		typeByNum.add(aType);
		// The field name was set to the column name above, so both lookups share the key that
		// deleteField later removes.
		typeByName.put(aType.getColumnName(), aType);
	}

	/**
	 * Drops every field with that name and closes the gap: each later field's column position and
	 * field number fall by one, and the key index follows. With key 2, deleting field 1 makes the
	 * key 1; deleting field 2 itself sets it to -1.
	 */
	public void deleteField(String aFieldName) {
		ArrayList<TypeBaseIntf> tmp = new ArrayList<TypeBaseIntf>();
		boolean flag = false;
		for (int i = 0; i < typeByNum.size(); i++) {
			TypeBaseIntf fd1 = typeByNum.get(i);
			TypeIntf fd = fd1.getTypeIntf();
			if (fd.getFieldName().equals(aFieldName)) {
				flag = true;
				if (i == getKeyField())
					setKeyField(-1);
				else if (i < getKeyField())
					setKeyField(getKeyField() - 1);
			} else {
				if (flag) {
					int colPos = fd1.getColumnPosition() - 1;
					fd1.setColumnPosition(colPos);
					fd.setFieldNumber(colPos);
				}
				tmp.add(fd1);
			}
		}
		typeByNum = tmp;
		typeByName.remove(aFieldName);
	}

	/**
	 * Puts a new storage column for each field into aDataFields, keyed by field name, and links it
	 * to its descriptor through setDataIntf. A field with an unknown type is logged and skipped,
	 * with the full stack trace only when debug logging is on.
	 */
	public void initData(Hashtable<String, DataIntf> aDataFields) {
		for (int i = 0; i < typeByNum.size(); i++) {
			TypeBaseIntf typeDB = typeByNum.get(i);
			DataIntf data;
			try {
				TypeIntf type = typeDB.getTypeIntf();
				data = Data.createDataType(type);
				typeDB.setDataIntf(data);
				aDataFields.put(type.getFieldName(), data);
			} catch (ClassNotFoundException cnfe) {
				if (!cat.isDebugEnabled()) {
					cat.warn("Redirecting exception to log file: " + cnfe);
				} else {
					cat.warn("Redirecting exception to log file: ", cnfe);
				}
			}
		}
	}

	/**
	 * Expects a registered name, since getTypeBase returns null for an unknown one.
	 */
	public TypeIntf getType(String aFieldName) {
		TypeBaseIntf type = getTypeBase(aFieldName);
		return type.getTypeIntf();
	}

	public TypeIntf getType(int aCol) {
		TypeBaseIntf type = getTypeBase(aCol);
		return type.getTypeIntf();
	}

	public TypeBaseIntf getTypeBase(String aFieldName) {
		return typeByName.get(aFieldName);
	}

	public TypeBaseIntf getTypeBase(int aCol) {
		if (aCol >= 0 && aCol < typeByNum.size())
			return typeByNum.get(aCol);
		else
			return null;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
