package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Contains long specific storage functions for
 * database access. The underlying data structure
 * requires no special processing to support database
 * access.
 *
 */

public class DataLongDB extends TypeDB {

    private DataLong storage = null;
    private static final int DEF_ERROR_CODE = -2838;

    /**
     * Constructor
     */
    public DataLongDB() {};

    /**
     * Copy Constructor
     */
    public DataLongDB(TypeDB aType) {
        super(aType);
    };

    /**
     * Provides an object that is a copy of the current one
     */
    @Override
    public Object clone() {
        return new DataLongDB(this);
    }

    /**
     * Sets the dataIntf used for data storage
     * @param aData - storage
     */
    @Override
    public void setDataIntf(DataIntf aData) {
        storage = (DataLong) aData;
    }

    /**
     * Returns the appropriate TypeIntf
     * @return Properly instantiated TypeIntf
     */
    @Override
    public TypeIntf initTypeIntf() {
        return
        	new TypeLong(); 
    }
    
    /**
     * Gets the value of the procedure output parameter
     * @param aCall Procedure
     * @return The parameter value
     */
    @Override
    public Object getSqlOutParam(CallableStatement aCall) {
    	Object obj = null;

        try {
            long l = aCall.getLong(columnPosition);
            if (!aCall.wasNull())
                obj = new Long(l);
        } catch(SQLException e) { displaySQLEx(e); }
        
        return obj;
    }

    /**
     * Gets an object from the result set
     * @param rs Result set with values
     * @param aRow Row number in result set
     * @return value
     */
    @Override
    public Object getFieldData(ResultSet rs, int aRow) {
    	Object obj = null;
    	long l; 

        try {
        	l = rs.getLong(columnPosition);
        	if (rs.wasNull())
        		obj = null;
        	else
        		obj = new Long(l);
        } catch(SQLException e) { displaySQLEx(e); }
        
        return obj; 
    }

    /**
     * Set a field value based on value from the result set.
     * @param rs Result set with values
     * @param aRow Row to insert object
     * @return Error code, 0 is success
     */
    @Override
    public int setFieldData(ResultSet rs, int aRow) {

        long l;

        try {

            l = rs.getLong(columnPosition);
            if (rs.wasNull())
                storage.setString(aRow, null);
            else
                storage.setLong(aRow, l);

        } catch (DataTypeException e) {
        } catch (SQLException e) {
            displaySQLEx(e);
            return e.getErrorCode();
        }

        return 0;
    }

    /**
     * Sets a field from storage on a prepared statement
     * @param stmt Statement to add field to
     * @param aRow Row number in storage
     * @param aColPos Column position within statement to use
     * @return Success code, 0 is success, any other value is an error
     */
    @Override
    public int setSQLField(PreparedStatement stmt, int aRow, int aColPos) {
        try {

            if (!storage.isNull(aRow))
                stmt.setLong(aColPos, storage.getLong(aRow));
            else
                stmt.setNull(aColPos, this.getType());

        } catch (SQLException e) {
            displaySQLEx(e);
            return e.getErrorCode();
        }

        return 0;
    }  
    

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
