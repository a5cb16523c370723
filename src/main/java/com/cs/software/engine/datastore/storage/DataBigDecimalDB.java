/*
 * Moves one BigDecimal column between JDBC and a DataBigDecimal store. Values are read at the
 * inherited columnPosition, and statement parameters are bound at the position the caller passes.
 * setDataIntf must link the store before setFieldData or setSQLField run.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataBigDecimalDB extends TypeDB {

	private DataBigDecimal storage = null;
	private static final int DEF_ERROR_CODE = -2838;

	public DataBigDecimalDB() {
		super();
	}

	public DataBigDecimalDB(TypeDB aType) {
		super(aType);
	}

	public Object clone() {
		return new DataBigDecimalDB(this);
	}

	public void setDataIntf(DataIntf aData) {
		storage = (DataBigDecimal) aData;
	}

	public TypeIntf initTypeIntf() {
		return new TypeBigDecimal();
	}

	public Object getSqlOutParam(CallableStatement aCall) {
		try {
			BigDecimal bd = aCall.getBigDecimal(columnPosition);
			if (bd == null)
				return null;
			return bd;
		} catch (SQLException e) {
			displaySQLEx(e);

			return null;
		}
	}

	public Object getFieldData(ResultSet rs, int aRow) {
		try {
			BigDecimal bd = rs.getBigDecimal(columnPosition);
			// A positive scale is applied without a rounding mode, so 1.5 at scale 2 becomes 1.50,
			// but a value with more fractional digits than the scale makes setScale throw
			// ArithmeticException.
			if (bd != null && scale > 0) {
				bd = bd.setScale(scale);
			}
			return bd;
		} catch (SQLException e) {
			displaySQLEx(e);

			return null;
		}
	}

	public int setFieldData(ResultSet rs, int aRow) {
		try {
			BigDecimal bd = rs.getBigDecimal(columnPosition);
			if (bd != null && scale > 0) {
				bd = bd.setScale(scale);
			}
			// A DataTypeException from the store is ignored and the call still returns 0; an SQL
			// failure returns the driver's error code.
			storage.setBigDecimal(aRow, bd);
		} catch (DataTypeException e) {
		} catch (SQLException e) {
			displaySQLEx(e);
			return e.getErrorCode();
		}
		return 0;
	}

	public int setSQLField(PreparedStatement stmt, int aRow, int aColPos) {
		try {
			if (!storage.isNull(aRow))
				stmt
						.setBigDecimal(aColPos, storage.getBigDecimal(aRow));
			else
				stmt.setNull(aColPos, getType());
		} catch (SQLException e) {
			displaySQLEx(e);
			return e.getErrorCode();
		}
		return 0;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
