/*
 * Describes a BigDecimal field and emits source that converts text to java.math.BigDecimal, using
 * zero for null input. The size keeps the base rule of -1.
 */
package com.cs.software.engine.datastore.storage;

public class TypeBigDecimal extends Type
{
   private static final int DEF_ERROR_CODE = -2838;

   public TypeBigDecimal ()
   {
      super ();
   }

   protected TypeBigDecimal (int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldSize, boolean aRequired)
   {
      super (aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   /* (non-Javadoc)
    * @see com.cs.software.engine.datastore.storage.Type#init()
    */
   public void init()
   {
      try
      {
         fieldType = FD_BIGDECIMAL;
         typeClass = Class.forName ("java.math.BigDecimal");
      }
      catch (ClassNotFoundException cnfExce)
      {
         // This shouldn't happen, we're all built into to the library
      }
   }

   /**
    * Produces an if/else around aData. With indent 2 and property "price", the null branch assigns
    * new java.math.BigDecimal (0.0). The else branch, indented three more spaces, passes aData to
    * the BigDecimal String constructor.
    */
   public String buildSetString (int anIndent, String aPropertyName, String aData)
   {
      StringBuilder indent = new StringBuilder ("");
      StringBuilder buf = new StringBuilder ("");

      for (int i = 0; i < anIndent; i++)
      {
         indent.append (" ");
      }

      buf.append (indent.toString ());
      buf.append ("if (" + aData + " == null)\n");
      buf.append (indent.toString ());
      buf.append ("   " + aPropertyName + " = new java.math.BigDecimal (0.0);\n");
      buf.append (indent.toString ());
      buf.append ("else\n");
      buf.append (indent.toString ());
      buf.append (buildSetFieldStr (indent.toString () + "   ", aPropertyName, aData));

      return buf.toString ();
   }

   @Override
   public String buildSetFieldStr (String anIndent, String aPropertyName, String aData)
   {
      return new String (anIndent + aPropertyName + " = new java.math.BigDecimal (" + aData + ");\n");
   }

   /**
    * Plain assignment used by buildSetter, where the parameter already has the BigDecimal type.
    */
   public String buildSetField (String anIndent, String aPropertyName, String aData)
   {
      return new String (anIndent + aPropertyName + " = " + aData + ";\n");
   }

   /**
    * A value counts as set only when it is non-null and not equal to zero by compareTo, so 0.00 is
    * treated like null.
    */
   public String buildNullExpression (String aPropertyName)
   {
      return new String ("(" + aPropertyName + " != null && " + aPropertyName + ".compareTo (java.math.BigDecimal.ZERO) != 0)");
   }

   public int getDefError ()
   {
      return DEF_ERROR_CODE;
   }
}
