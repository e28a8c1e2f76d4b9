/*
 * Data holders for chart calculations, whose numeric slots start at GD_NAVALUE_DOUBLE to mark them
 * invalid. ST_PACKET_COREDATA is a non-static inner class with a private constructor, so it is
 * created through AllocPacketCoreData on a GlobalStructs instance. Its value array holds
 * GD_PACKET_CORE_SIZE slots, which is 9. A static helper reverses a two-key XOR string encoding.
 */
package com.elrivia.corelib.control.chart.KernelCore;

public class GlobalStructs
{
    public static class ST_FUNCTION_PARAM
    {
        public double dValue = GlobalDefines.GD_NAVALUE_DOUBLE;		// 상태값

        public String strName;										// 파라미터 이름

        /**
         * Both this static factory and AllocFunctionParam return a new parameter with dValue
         * invalid and no name.
         */
        public static ST_FUNCTION_PARAM AllocFunction()
        {
            return new ST_FUNCTION_PARAM();
        }
    }


    public ST_FUNCTION_PARAM AllocFunctionParam()
    {
        return new ST_FUNCTION_PARAM();
    }

    public ST_PACKET_COREDATA AllocPacketCoreData()
    {
        return new ST_PACKET_COREDATA();
    }

    // XOR 복호화: 끝에서부터 두 키를 번갈아 적용
    public static String decodeString(String encoded)
    {
        int length = encoded.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0)
        {
            // Same scheme as GlobalRect.decodeString but with other keys: the last index always
            // takes 0x37.
            chars[i] = (char) (encoded.charAt(i) ^ 0x37);
            int j = i - 1;
            if (j < 0)
                break;
            chars[j] = (char) (encoded.charAt(j) ^ 0x5a);
            i = j - 1;
        }
        return new String(chars);
    }

    public class ST_PACKET_COREDATA
    {
        public double[] dValueList = null;	// 코어 데이타 수치값

        private ST_PACKET_COREDATA()
        {
            if (dValueList == null)
                allocValueList();

            initValues();
        }

        private void initValues()
        {
            // Every slot is marked invalid, so unfilled values read as GD_NAVALUE_DOUBLE.
            for (int i = 0; i < GlobalDefines.GD_PACKET_CORE_SIZE; i++)
                dValueList[i] = GlobalDefines.GD_NAVALUE_DOUBLE;
        }

        private void allocValueList()
        {
            dValueList = new double[GlobalDefines.GD_PACKET_CORE_SIZE];
        }
    }
}
