/*
 * Holds a list of (trIndex, blockIndex, fieldIndex) triples read from a chart definition string
 * and uses them to link a control to data sources. A String input is split on ';' by
 * __Memory.split, and each piece is handed to splitDelegate, which builds a TRBlockField whose own
 * delegate splits the piece on ','. A char-buffer input is scanned by hand up to a NUL. findIndex
 * looks up an entry by TR and block, and connectDataInfo registers every entry's TR and block with
 * a DataManager, tagged with the realtime flag.
 */
package com.elrivia.corelib.control;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

import net.meltelix.lib.__Memory;
import net.meltelix.lib.__String;

public class TRInfo {
    /**
     * Passed unchanged to DataManager.connectToControl for every entry; the constructors assign it
     * only after parsing, which does not read it.
     */
    public boolean realtime = false;
    /**
     * Stays null until the first parse creates it. Both parse paths only append and nothing here
     * clears it, so parsing twice into one instance keeps the earlier entries.
     */
    public ArrayList<TRBlockField> blockFields = null;
    /**
     * Called by __Memory.split once for each ';'-separated piece of a String input; each piece
     * becomes a new TRBlockField appended in input order.
     */
    public __Memory.__SplitDelegate splitDelegate = new __Memory.__SplitDelegate() {
        @Override
        public boolean pickup(int pIndex, final char[] pData, int pos, int sPos, int len) {
            TRBlockField info = new TRBlockField();
            info.setData(pData, pos, len);
            TRInfo.this.blockFields.add(info);
            return true;
        }
    };

    class TRBlockField {
        public int trIndex = 0;
        public int blockIndex = 0;
        public int fieldIndex = 0;
        public __Memory.__SplitDelegate parseDelegate = new __Memory.__SplitDelegate() {
            @Override
            public boolean pickup(int pIndex, final char[] pData, int pos, int sPos, int len) {
                // pIndex is the position of the comma-separated piece: "12,3,4" sets trIndex 12,
                // blockIndex 3 and fieldIndex 4, and an empty piece gives 0. A fourth or later
                // piece is answered with false and is not stored.
                switch (pIndex) {
                    case 0:
                        TRBlockField.this.trIndex = len > 0 ? __String.toint(pData, pos, len) : 0;
                        return true;
                    case 1:
                        TRBlockField.this.blockIndex = len > 0 ? __String.toint(pData, pos, len) : 0;
                        return true;
                    case 2:
                        TRBlockField.this.fieldIndex = len > 0 ? __String.toint(pData, pos, len) : 0;
                        return true;
                    default:
                        return false;
                }
            }
        };

        public TRBlockField() {
        }

        public void setData(char[] pData, int pos, int len) {
            __Memory.split(pData, pos, len, ',', this.parseDelegate);
        }

        public void setData(String lineData) {
            // Needs at least three pieces that Integer.parseInt accepts; otherwise parseInt or the
            // array access throws.
            String[] fields = lineData.split(PacketMemory.decode(""));
            this.trIndex = Integer.parseInt(fields[0]);
            this.blockIndex = Integer.parseInt(fields[1]);
            this.fieldIndex = Integer.parseInt(fields[2]);
        }

        public void setData(int pTrIndex, int pBlockIndex, int pFieldIndex) {
            this.trIndex = pTrIndex;
            this.blockIndex = pBlockIndex;
            this.fieldIndex = pFieldIndex;
        }

        public int getTRIndex() {
            return this.trIndex;
        }

        public int getBlockIndex() {
            return this.blockIndex;
        }

        public int getFieldIndex() {
            return this.fieldIndex;
        }
    }

    /**
     * A null line leaves the list as it was, which may still be null. In this path every piece is
     * stored, including ones whose fieldIndex is negative; findIndex skips those later.
     */
    public void initData(String pLineData) {
        if (pLineData != null) {
            if (this.blockFields == null) {
                this.blockFields = new ArrayList<>();
            }
            char[] pData = __String.tochars(pLineData);
            __Memory.split(pData, ';', this.splitDelegate);
        }
    }

    public TRInfo(char[] pData, int pos, boolean pRealTime) {
        initData(pData, pos);
        this.realtime = pRealTime;
    }

    public TRInfo(String pLineData, boolean pRealTime) {
        initData(pLineData);
        this.realtime = pRealTime;
    }

    // Parses "trIndex,blockIndex,fieldIndex" entries separated by ';' until a '\0' is reached.
    public void initData(char[] pData, int pos) {
        // Skips leading spaces before the first entry only; spaces inside entries are passed on to
        // Util.getInteger.
        while (pData[pos] == ' ') {
            pos++;
        }
        // Each pass reads one "tr,block,field" entry. The scan stops at a NUL or at the end of the
        // array, and both comma scans expect the entry to hold two commas.
        while (pos < pData.length && pData[pos] != 0) {
            int pos2 = pos;
            while (pData[pos2] != ',') {
                pos2++;
            }
            int pos3 = pos2 + 1;
            int pTrCode = Util.getInteger(pData, pos, pos2 - pos);
            int pos4 = pos3;
            while (pData[pos4] != ',') {
                pos4++;
            }
            int pos5 = pos4 + 1;
            int pBlockIndex = Util.getInteger(pData, pos3, pos4 - pos3);
            int pos6 = pos5;
            // The field value ends at a NUL or ';', so the last entry needs no trailing ';'.
            while (pData[pos6] != 0 && pData[pos6] != ';') {
                pos6++;
            }
            int pFieldIndex = Util.getInteger(pData, pos5, pos6 - pos5);
            // Unlike the String path, an entry with a negative field index is not stored here at
            // all.
            if (pFieldIndex >= 0) {
                if (this.blockFields == null) {
                    this.blockFields = new ArrayList<>();
                }
                TRBlockField fieldInfo = new TRBlockField();
                fieldInfo.setData(pTrCode, pBlockIndex, pFieldIndex);
                this.blockFields.add(fieldInfo);
            }
            // Skips runs of ';': "12,3,4;;7,0,2\0" yields (12,3,4) and then (7,0,2).
            while (pData[pos6] == ';') {
                pos6++;
            }
            pos = pos6;
        }
    }

    /**
     * Linear scan in list order, so the first matching entry wins when duplicates exist. Returns
     * null when nothing has been parsed or no entry with a non-negative field matches.
     */
    public TRBlockField findIndex(int pTrCode, int pBlockIndex) {
        ArrayList<TRBlockField> arrayList = this.blockFields;
        if (arrayList != null) {
            int count = arrayList.size();
            for (int index = 0; index < count; index++) {
                TRBlockField fieldInfo = this.blockFields.get(index);
                if (fieldInfo.fieldIndex >= 0 && fieldInfo.trIndex == pTrCode && fieldInfo.blockIndex == pBlockIndex) {
                    return fieldInfo;
                }
            }
            return null;
        }
        return null;
    }

    // Undoes the alternating two-key XOR applied to embedded strings, working from the end.
    public static String decodeScrambled(String str) {
        int len = str.length();
        char[] buffer = new char[len];
        int index = len - 1;
        // Keys alternate by position counted from the end: for length 3, positions 2 and 0 use '0'
        // and position 1 uses 'V'.
        while (index >= 0) {
            buffer[index] = (char) (str.charAt(index) ^ '0');
            int index2 = index - 1;
            if (index2 < 0) {
                break;
            }
            buffer[index2] = (char) (str.charAt(index2) ^ 'V');
            index = index2 - 1;
        }
        return new String(buffer);
    }

    /**
     * Makes one connectToControl call per stored entry, duplicates and negative-field entries
     * included. Only trIndex and blockIndex are passed; fieldIndex is not. Does nothing if nothing
     * has been parsed.
     */
    public void connectDataInfo(DataManager pDataManager, ICtlBase pControl) {
        ArrayList<TRBlockField> arrayList = this.blockFields;
        if (arrayList != null) {
            int count = arrayList.size();
            for (int index = 0; index < count; index++) {
                TRBlockField fieldInfo = this.blockFields.get(index);
                pDataManager.connectToControl(this.realtime, fieldInfo.trIndex, fieldInfo.blockIndex, pControl);
            }
        }
    }

    /**
     * Returns the live list, not a copy, or null if nothing has been parsed.
     */
    public ArrayList<TRBlockField> getDataList() {
        return this.blockFields;
    }
}
