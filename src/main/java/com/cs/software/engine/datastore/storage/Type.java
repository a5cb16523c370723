/*
 * Describes one data-store field and emits Java source fragments for it. The field data is its
 * number, names, size, whether it is required, and its Java type. createFieldType picks a concrete
 * subclass from an FD_ code. Each constructor stores the shared fields and then calls setSize and
 * init; subclasses override these to fix the size and to set fieldType and typeClass. fieldType
 * then indexes FIELD_CLASS_NAMES and FIELD_BASE_TYPES. buildSetter combines the base type name
 * with the subclass's buildSetField to produce setter text.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.api.DataStoreParamIntf;
import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.TypeIntf;

import java.text.Format;

public abstract class Type implements TypeIntf
{
   /**
    * Letters that make getParamName use the prefix "an" instead of "a"; they are checked against
    * the first letter of the capitalized property name.
    */
   public static final String FIRST_CHAR = "aeoiuAEOIU";

   /**
    * Returned by getDefError; each subclass shown declares the same value and returns its own
    * copy.
    */
   private static final int DEF_ERROR_CODE = -2838;

   public static int GROW_SIZE = 10;

   public static final int FD_BAD = 0;

   public static final int FD_SHORT = 1;

   public static final int FD_INT4 = 2;

   public static final int FD_CHAR = 3;

   public static final int FD_STRING = 4;

   public static final int FD_DATETIME = 5;

   public static final int FD_FLOAT = 6;

   public static final int FD_DOUBLE = 7;

   public static final int FD_BOOLEAN = 8;

   public static final int FD_BIGDECIMAL = 9;

   public static final int FD_LONG = 10;

   public static final int FD_BLOB = 11;

   public static final int FD_MAXCHARS = 255;

   /**
    * Indexed by the FD_ codes, so the entry order must stay aligned with those constants;
    * getFieldTypeStr reads it with fieldType.
    */
   public static String[] FIELD_CLASS_NAMES =
   {
      new String ("Bad Class Name"),
      new String ("java.lang.Short"),
      new String ("java.lang.Integer"),
      new String ("java.lang.Character"),
      new String ("java.lang.String"),
      new String ("java.util.Date"),
      new String ("java.lang.Float"),
      new String ("java.lang.Double"),
      new String ("java.lang.Boolean"),
      new String ("java.math.BigDecimal"),
      new String ("java.lang.Long"),
      new String ("java.lang.Byte")
   };

   /**
    * Type names written into generated setter signatures by buildSetter, indexed by the same FD_
    * codes as FIELD_CLASS_NAMES.
    */
   public static String[] FIELD_BASE_TYPES =
   {
      new String ("Bad Class Name"),
      new String ("short"),
      new String ("int"),
      new String ("char"),
      new String ("String"),
      new String ("Calendar"),
      new String ("float"),
      new String ("double"),
      new String ("boolean"),
      new String ("java.math.BigDecimal"),
      new String ("long"),
      new String ("Blob")
   };

   /**
    * Set to this instance by the no-argument constructor through setTypeIntf; the other two
    * constructors do not assign it.
    */
   protected TypeIntf type;

   protected Format fieldFormat;

   protected String fieldName;

   protected String columnName;

   protected String drvFieldName;

   protected int fieldNum;

   protected int fieldType;

   protected int fieldSize;

   protected boolean required;

   protected Class<?> typeClass;

   private String propertyName;

   private String propertyNameCap;

   private String paramName;

   protected int columnPosition;

   private boolean trimFlag;


   /**
    * Defaults are no field number (-1), required, and trimming on. setSize and init run last and
    * dispatch to the subclass overrides, so those overrides must not rely on subclass instance
    * fields being initialized yet.
    */
   public Type ()
   {
      fieldFormat = null;

      fieldNum = -1;

      required = true;

      propertyName = null;

      propertyNameCap = null;

      paramName = null;

      trimFlag = true;

      setTypeIntf (this);
      setSize (-1);
      init ();
   }

   /**
    * Copies the number, names, required flag, trim flag and size from another type description.
    * The size still passes through the subclass's setSize override, so, for example, TypeChar ends
    * at 1 whatever aType reports.
    */
   public Type (TypeIntf aType)
   {
      fieldNum = aType.getFieldNumber ();

      fieldName = aType.getFieldName ();

      drvFieldName = aType.getDriverFieldName ();

      required = aType.isRequired ();

      propertyName = null;

      propertyNameCap = null;

      paramName = null;

      trimFlag = aType.isTrimFlag ();

      setSize (aType.getFieldSize ());

      init ();
   }

   /**
    * Used by createFieldType; both name strings are copied with new String, so null names throw
    * NullPointerException here.
    */
   protected Type (int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldSize, boolean aRequired)
   {
      fieldNum = aFieldNum;
      fieldName = new String (aFieldName);
      drvFieldName = new String (aDriverFieldName);
      required = aRequired;

      propertyName = null;

      propertyNameCap = null;

      paramName = null;

      trimFlag = true;

      setSize (aFieldSize);

      init ();
   }

   public boolean isTrimFlag ()
   {
      return trimFlag;
   }

   public void setTrimFlag (boolean aTrimFlag)
   {
      trimFlag = aTrimFlag;
   }

   /**
    * Maps an FD_ code to its concrete subclass; for example, FD_DATETIME (5) gives a TypeDate.
    * FD_BAD and any code outside 1..11 throw ClassNotFoundException instead of returning null.
    */
   public static TypeIntf createFieldType (int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldType, int aFieldSize, boolean aRequired)
      throws ClassNotFoundException
   {
      TypeIntf type = null;

      // create the type matching the field descriptor
      switch (aFieldType)
      {
         case FD_SHORT:
            type = new TypeShort (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_INT4:
            type = new TypeInt (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_CHAR:
            type = new TypeChar (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_STRING:
            type = new TypeString (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_DATETIME:
            type = new TypeDate (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_FLOAT:
            type = new TypeFloat (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_DOUBLE:
            type = new TypeDouble (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_BOOLEAN:
            type = new TypeBoolean (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_BIGDECIMAL:
            type = new TypeBigDecimal (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_LONG:
            type = new TypeLong (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         case FD_BLOB:
            type = new TypeBlob (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
            break;
         default:
            throw new ClassNotFoundException ("Unknown Field Descriptor type");
      }

      return type;
   }

   public void setDataIntf (DataIntf aData)
   {
   }

   public String getFieldTypeStr ()
   {
      // fieldType comes from the subclass init; with FD_BOOLEAN (8) this returns
      // "java.lang.Boolean".
      return FIELD_CLASS_NAMES[fieldType];
   }

   public String getFieldTypeBaseStr ()
   {
      return FIELD_BASE_TYPES[fieldType];
   }

   public Format getFormat ()
   {
      return fieldFormat;
   }

   public void setFormat (Format aFormat)
   {
      fieldFormat = aFormat;
   }

   public abstract void init ();

   public void setSize (int aFieldSize)
   {
      // The argument is ignored here and the size becomes -1; TypeBlob keeps the given size, while
      // TypeBoolean and TypeChar force 1.
      fieldSize = -1;
   }

   public int getFieldSize ()
   {
      return fieldSize;
   }

   public String getFieldName ()
   {
      return fieldName;
   }

   public void setFieldName (String aFieldName)
   {
      fieldName = new String (aFieldName);
   }

   public String getPropertyName ()
   {
      String first;

      // Computed once and cached: only the first character is lowercased, so "CustomerId" becomes
      // "customerId". fieldName must be non-null and non-empty, and a later setFieldName does not
      // refresh the cached value.
      if (propertyName == null)
      {
         first = new String () + fieldName.charAt (0);

         propertyName = first.toLowerCase () + fieldName.substring (1);
      }

      return propertyName;
   }

   public String getPropertyNameCap ()
   {
      String first;

      // Same caching as getPropertyName, but the first character is uppercased: "customerId"
      // becomes "CustomerId".
      if (propertyNameCap == null)
      {
         first = new String () + fieldName.charAt (0);

         propertyNameCap = first.toUpperCase () + fieldName.substring (1);
      }

      return propertyNameCap;
   }

   public String getParamName ()
   {
      String tmp;

      if (paramName == null)
      {
         tmp = getPropertyNameCap ();

         // Checks the capitalized first letter, so "Amount" yields "anAmount" and "Total" yields
         // "aTotal"; the result is cached like the property names.
         if (FIRST_CHAR.indexOf (tmp.charAt (0)) > -1)
         {
            paramName = new String ("an" + tmp);
         }
         else
         {
            paramName = new String ("a" + tmp);
         }
      }

      return paramName;
   }

   public String getDriverFieldName ()
   {
      return drvFieldName;
   }

   public void setDriverFieldName (String aDriverFieldName)
   {
      drvFieldName = new String (aDriverFieldName);
   }

   public int getFieldType ()
   {
      return fieldType;
   }

   public int getFieldNumber ()
   {
      return fieldNum;
   }

   public void setFieldNumber (int aFieldNumber)
   {
      fieldNum = aFieldNumber;
   }

   public boolean isRequired ()
   {
      return required;
   }

   public void setRequired (boolean aRequired)
   {
      required = aRequired;
   }

   public Class<?> getClassType ()
   {
      return typeClass;
   }

   public String getClassName ()
   {
      // typeClass is set by the subclass init, and this call requires it to be non-null.
      return typeClass.getName ();
   }

   /**
    * Returns Java source text for a setter whose parameter type comes from FIELD_BASE_TYPES. For
    * example, TypeBoolean with ("active", "Active", "anActive") gives "public void setActive
    * (boolean anActive)", ending in "active = anActive;". Before the assignment from
    * buildSetField, the generated body switches the object's action to insert when none is set,
    * otherwise to update.
    */
   public String buildSetter (String aPropertyName, String aPropertyNameCap, String aParamName)
   {
      StringBuilder buf = new StringBuilder ("");

      buf.append ("   public void set" + aPropertyNameCap + " (" + getFieldTypeBaseStr () + " " + aParamName + ")\n");
      buf.append ("   {\n");
      buf.append ("      if (action == GenObject.ACTION_NONE)\n");
      buf.append ("         this.setAction (GenObject.ACTION_INSERT);\n");
      buf.append ("      else\n");
      buf.append ("         this.setAction (GenObject.ACTION_UPDATE);\n\n");
      buf.append (buildSetField ("      ", aPropertyName, aParamName));
      buf.append ("   }\n");

      return buf.toString ();
   }

   /**
    * Same setter shape, but the parameter is always a String; the conversion and null handling
    * come from the subclass's buildSetString with a six-space indent.
    */
   public String buildSetString (String aPropertyName, String aPropertyNameCap, String aParamName)
   {
      StringBuilder buf = new StringBuilder ("");

      buf.append ("   public void set" + aPropertyNameCap + " (String " + aParamName + ")\n");
      buf.append ("   {\n");
      buf.append ("      if (action == GenObject.ACTION_NONE)\n");
      buf.append ("         this.setAction (GenObject.ACTION_INSERT);\n");
      buf.append ("      else\n");
      buf.append ("         this.setAction (GenObject.ACTION_UPDATE);\n\n");
      buf.append (buildSetString (6, aPropertyName, aParamName));
      buf.append ("   }\n");

      return buf.toString ();
   }

   public abstract String buildSetFieldStr (String anIndent, String aPropertyName, String aData);

   public abstract String buildSetString (int anIndent, String aPropertyName, String aData);

   public abstract String buildNullExpression (String aPropertyName);

   /**
    * Code-generation defaults that subclasses may override: string output is reported as
    * available, and no conversion expression is added.
    */
   public boolean isStringReturned ()
   {
      return true;
   }

   public String getStringConversion (String aPropertyName)
   {
      return "";
   }

   public void setTypeIntf (TypeIntf aType)
   {
      type = aType;
   }

   public TypeIntf getTypeIntf ()
   {
      return type;
   }

   public void setColumnPosition (int aColumnPosition)
   {
      columnPosition = aColumnPosition;
   }

   public int getColumnPosition ()
   {
      return columnPosition;
   }

   public String getColumnName ()
   {
      return columnName;
   }

   public void setColumnName (String aColumnName)
   {
      columnName = new String (aColumnName);
   }

   /**
    * No parameter object is created at this level; callers receive null.
    */
   public DataStoreParamIntf createDBParam ()
   {
      return null;
   }

   public int getDefError ()
   {
      return DEF_ERROR_CODE;
   }
}
