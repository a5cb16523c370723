/*
 * Describes a byte-array field whose size is kept as given, unlike the other types shown.
 * Generated code assigns null for null input and otherwise wraps the data in a new String.
 */
package com.cs.software.engine.datastore.storage;

public class TypeBlob extends Type
{
   private static final int DEF_ERROR_CODE = -2838;

   public TypeBlob ()
   {
      super ();
   }

   protected TypeBlob (int aFieldNum, String aFieldName, String aDriverFieldName, int aFieldSize, boolean aRequired)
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
         fieldType = FD_BLOB;
         // "[B" is the JVM binary name of byte[], so typeClass becomes the byte array class.
         typeClass = Class.forName ("[B");
      }
      catch (ClassNotFoundException cnfExce)
      {
      }
   }

   /* (non-Javadoc)
    * @see com.cs.software.engine.datastore.storage.Type#setSize(int)
    */
   public void setSize(int aFieldSize)
   {
      fieldSize = aFieldSize;
   }

   /**
    * Emits an if/else with aData as the tested expression; the else branch is indented three
    * spaces beyond anIndent.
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
      buf.append ("   " + aPropertyName + " = null;\n");
      buf.append (indent.toString ());
      buf.append ("else\n");
      buf.append (indent.toString ());
      buf.append (buildSetFieldStr (indent.toString () + "   ", aPropertyName, aData));

      return buf.toString ();
   }

   @Override
   public String buildSetFieldStr (String anIndent, String aPropertyName, String aData)
   {
      return new String (anIndent + aPropertyName + " = new String (" + aData + ");\n");
   }

   /**
    * Unlike the other types shown, the assignment used by buildSetter also goes through new String
    * rather than a plain copy.
    */
   public String buildSetField (String anIndent, String aPropertyName, String aData)
   {
      return new String (anIndent + aPropertyName + " = new String (" + aData + ");\n");
   }

   /**
    * Only null counts as empty; an empty array still counts as set.
    */
   public String buildNullExpression (String aPropertyName)
   {
      return new String ("(" + aPropertyName + " != null)");
   }

   public int getDefError ()
   {
      return DEF_ERROR_CODE;
   }
}
