/*
 * Describes a boolean field of fixed size 1 and emits source that parses text to a primitive
 * boolean. false stands for both null input and an unset value.
 */
package com.cs.software.engine.datastore.storage;

public class TypeBoolean extends Type
{
   private static final int DEF_ERROR_CODE = -2838;

   public TypeBoolean ()
   {
      super ();
   }

   protected TypeBoolean (int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldSize, boolean aRequired)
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
         fieldType = FD_BOOLEAN;
         typeClass = Class.forName ("java.lang.Boolean");
      }
      catch (ClassNotFoundException cnfExce)
      {
         // This shouldn't happen, we're all built into to the library
      }
   }

   /* (non-Javadoc)
    * @see com.cs.software.engine.datastore.storage.Type#setSize(int)
    */
   public void setSize(int aFieldSize)
   {
      // fieldSize is always 1, regardless of the argument.
      fieldSize = 1;
   }

   public String buildSetString (int anIndent, String aPropertyName, String aData)
   {
      StringBuilder indent = new StringBuilder ("");
      StringBuilder buf = new StringBuilder ("");

      for (int i = 0; i < anIndent; i++)
      {
         indent.append (" ");
      }

      buf.append (indent.toString ());
      // Null text maps to false; otherwise buildSetFieldStr emits new
      // Boolean(text).booleanValue(). That gives true only for "true" in any letter case, so "yes"
      // or "1" also become false.
      buf.append ("if (" + aData + " == null)\n");
      buf.append (indent.toString ());
      buf.append ("   " + aPropertyName + " = false;\n");
      buf.append (indent.toString ());
      buf.append ("else\n");
      buf.append (indent.toString ());
      buf.append (buildSetFieldStr (indent.toString () + "   ", aPropertyName, aData));

      return buf.toString ();
   }

   @Override
   public String buildSetFieldStr (String anIndent, String aPropertyName, String aData)
   {
      return new String (anIndent + aPropertyName + " = new Boolean (" + aData + ").booleanValue ();\n");
   }

   /**
    * The parameter of buildSetter's setter is already boolean, so a plain assignment is emitted.
    */
   public String buildSetField (String anIndent, String aPropertyName, String aData)
   {
      return new String (anIndent + aPropertyName + " = " + aData + ";\n");
   }

   /**
    * Because false is also the null default, a stored false cannot be told apart from no value in
    * this expression.
    */
   public String buildNullExpression (String aPropertyName)
   {
      return new String ("(" + aPropertyName + " != false)");
   }

   public int getDefError ()
   {
      return DEF_ERROR_CODE;
   }
}
