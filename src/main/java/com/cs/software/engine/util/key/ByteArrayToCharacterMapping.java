/*
 * Turns a byte array into a printable string and back. Each full three-byte group becomes four
 * 6-bit values, and each leftover byte becomes two 4-bit values. ByteToCharacterMapping turns
 * every value into one character. map runs formatBytes and then the table, and joins the two parts
 * with a marker. unmap splits at the last marker, reverses the table and passes the values to
 * unformatBytes. For example, the bytes {1,2,3,4} become "0g83|04".
 */
package com.cs.software.engine.util.key;

public class ByteArrayToCharacterMapping {
    private static final int DEF_ERROR_CODE = -9119;

    /**
     * The marker is outside the character table, so it cannot occur in either part, and unmap can
     * safely split at its last occurrence.
     */
    private static final String REMAINDER_MARKER = "|";
    /**
     * Every four 6-bit values give three bytes, and every two 4-bit values give one byte. For
     * example, {0,16,8,3} and {0,4} give {1,2,3,4}. The byte casts drop bits above eight:
     * (16<<4)+(8>>2)=258 becomes 2.
     */
    private static byte[] unformatBytes(byte[][] bytes) {
        int numberOfFullBlocks = bytes[0].length;
        int remainder = bytes[1].length / 2;
        byte[] returnValue = new byte[(numberOfFullBlocks / 4 * 3) + remainder];

        int index = 0;
        // The bound on i counts 6-bit values, not output bytes, so the loop can run more rounds
        // than there are groups. The index check skips those rounds once every group of four is
        // used.
        for (int i = 0; i < (numberOfFullBlocks - 2); i +=3) {
            if (index < (bytes[0].length - 3)) {
                returnValue[i] = (byte) (((bytes[0][index]) << 2) + (((0xFF & bytes[0][index + 1]) >> 4)));
                returnValue[i + 1] = (byte) (((bytes[0][index + 1]) << 4) + (((0xFF & bytes[0][index + 2]) >> 2)));
                returnValue[i + 2] = (byte) (((bytes[0][index + 2]) << 6) + bytes[0][index + 3]);
                index += 4;
            }
        }

        if (remainder > 0) {
            index = returnValue.length - remainder;
            for (int i = 0; i < (remainder * 2); i += 2) {
                returnValue[index] = (byte) ((bytes[1][i] << 4) + bytes[1][i+1]);
                index += 1;
            }
        }

        return returnValue;
    }

    /**
     * Row 0 holds four values from 0 to 63 for each full group. Row 1 holds two values from 0 to
     * 15 for each of the 0, 1 or 2 leftover bytes. Masking with 0xFF before a right shift keeps a
     * negative byte's sign bits out of the result.
     */
    private static byte[][] formatBytes(byte[] bytes) {
        int byteCount = bytes.length;
        int numberOfFullBlocks = (byteCount / 3) * 4;
        int remainder = byteCount % 3;
        byte[][] returnValue = new byte[2][];
        returnValue[0] = new byte[numberOfFullBlocks];
        returnValue[1] = new byte[remainder * 2];

        int index = 0;
        for (int i = 0; i < (byteCount - 2); i += 3) {
            // For the group 1,2,3 this gives 1>>2=0, (1<<4)+(2>>4)=16, (2<<2)+(3>>6)=8 and
            // 3&0x3F=3.
            returnValue[0][index] = (byte) (((0xFF & bytes[i]) >> 2) & 0x3F);
            returnValue[0][index + 1] = (byte) ((((bytes[i]) << 4) + ((0xFF & bytes[i + 1]) >> 4)) & 0x3F);
            returnValue[0][index + 2] = (byte) ((((bytes[i + 1]) << 2) + ((0xFF & bytes[i + 2]) >> 6)) & 0x3F);
            returnValue[0][index + 3] = (byte) ((bytes[i + 2]) & 0x3F);
            index += 4;
        }

        if (remainder > 0) {
            index = 0;
            int bytesIndex = byteCount - remainder;
            for (int i = 0; i < remainder; i++) {
                returnValue[1][index] = (byte) (((0xFF & bytes[bytesIndex + i]) >> 4) & 0x0F);
                returnValue[1][index + 1] = (byte) ((0xFF & bytes[bytesIndex + i]) & 0x0F);
                index += 2;
            }
        }

        return returnValue;
    }

    /**
     * Empty input gives only the marker. If any value falls outside the table, it prints the stack
     * trace and returns null.
     */
    public static String map(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        byte[][] formattedBytes = formatBytes(bytes);
        for (int i = 0; i < formattedBytes[0].length; i++) {
            try {
                sb.append(ByteToCharacterMapping.map(formattedBytes[0][i]));
            } catch (KeyException e) {
                e.printStackTrace();
                return null;
            }
        }
        sb.append(REMAINDER_MARKER);
        for (int i = 0; i < formattedBytes[1].length; i++) {
            try {
                sb.append(ByteToCharacterMapping.map(formattedBytes[1][i]));
            } catch (KeyException e) {
                e.printStackTrace();
                return null;
            }
        }
        return new String(sb);
    }
    /**
     * A string with no marker makes remainderIndex -1, and the array allocation then throws
     * NegativeArraySizeException. A character outside the table makes it return null.
     */
    public static byte[] unmap(String mapped) {
        int remainderIndex = mapped.lastIndexOf(REMAINDER_MARKER);
        int remainderLength = mapped.length() - remainderIndex - 1;
        byte[][] unmappedBytes = new byte[2][];
        unmappedBytes[0] = new byte[remainderIndex];
        unmappedBytes[1] = new byte[remainderLength];
        for (int i = 0; i < remainderIndex; i++) {
            try {
                unmappedBytes[0][i] = ByteToCharacterMapping.unmap(mapped.charAt(i));
            } catch (KeyException e) {
                e.printStackTrace();
                return null;
            }
        }
        for (int i = 0; i < remainderLength; i++) {
            try {
                unmappedBytes[1][i] = ByteToCharacterMapping.unmap(mapped.charAt(i + remainderIndex + 1));
            } catch (KeyException e) {
                e.printStackTrace();
                return null;
            }
        }
        return unformatBytes(unmappedBytes);
    }

    /**
     * Round-trips the argument values, each parsed as an int and narrowed to a byte. With no
     * arguments it uses 600 counting bytes that wrap around. It prints the input, the mapped
     * string and the decoded bytes.
     */
    public static void main(String[] args) {
        byte[] data;
        if (args.length != 0) {
            data = new byte[args.length];
            for (int i = 0; i < args.length; i++) {
                data[i] = (byte) Integer.parseInt(args[i]);
            }
        } else {
            System.out.println("usage: ByteArrayToCharacterMapping <space delimited list of byte values>");
            System.out.println("using default");
            data = new byte[600];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) i;
            }
        }
        String mapped = ByteArrayToCharacterMapping.map(data);
        byte[] unmapped = ByteArrayToCharacterMapping.unmap(mapped);
        
        System.out.print("byteArray: ");
        for (int i = 0; i < data.length; i++) {
            System.out.print(" "+data[i]);
        }
        System.out.println();
        System.out.println("mapped: "+mapped);
        System.out.print("unmapped:");
        for (int i = 0; i < data.length; i++) {
            System.out.print(" "+unmapped[i]);
        }
    }
    
    /** @return the default error number to use. */
    public int getDefError() {
        return DEF_ERROR_CODE;
    }

}
