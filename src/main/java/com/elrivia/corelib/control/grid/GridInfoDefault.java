/*
 * Holds a grid's default options: feature flags, row and column counts, colors, border, cursor,
 * padding and per-row background images. The defaults are set when the fields are initialised,
 * some of them from ResourceManager colors. setXMLAttribute sends each XML attribute, by name, to
 * a String setter that parses it. A boolean flag becomes true only when the value equals a decoded
 * key; numbers go through Integer.parseInt or Integer.valueOf, and colors through Util.makeColor.
 * Many options also have an int or boolean overload for direct use from code.
 */
package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.dialog.search.SearchOrderData;
import com.elrivia.corelib.shared.data.OpenScreenInfo;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.HashMap;

/**
 * CtlGrid 기본 정보
 *
 * */
public class GridInfoDefault {
    private boolean useDataGroup = false;
    private boolean useRowDrag = false;
    private boolean useColDrag = false;
    private boolean useCustSave = false;
    /**
     * The only flag that starts out true, so leaving its attribute out of the XML keeps the top
     * header on.
     */
    private boolean useTopHeader = true;
    private String firstSortCellId = "";
    private int initRowSel = 0;
    private String nextEventTR = "";
    private String cellBg = OpenScreenInfo.decodeString("");
    private int frozenRow = 0;
    private int frozenCol = 0;
    private boolean useFootHeader = false;
    /**
     * Starts at 1, not 0, when no attribute sets it.
     */
    private int initRowCount = 1;
    private int maxDataCount = 0;
    private boolean useBlockClr = true;
    /**
     * These colors are read from ResourceManager when each instance is built, so they follow
     * whatever ResourceManager returns at that moment.
     */
    private int blockClrInt = ResourceManager.getColor(51);
    private int blockCnt = 1;
    private String border = SearchOrderData.decodeString("");
    /**
     * Public, so code can assign these colors directly without going through the String setters.
     */
    public int borderColor = ResourceManager.getColor(17);
    public int inlineColor = ResourceManager.getColor(25);
    private int cursorStyle = 0;
    private int cursorColor = ResourceManager.getColor(87);
    private String rowImage = "";
    private int rowMargin = 0;
    private String rowItemCodeCellID = "";
    private int paddingLeft = 0;
    private int paddingRight = 0;
    /**
     * Created on the first setRowBackgroundImg call; while it is null, every row reads back as "".
     */
    private HashMap<Integer, String> rowBackgroundImgs = null;

    public boolean isUseDataGroup() {
        return useDataGroup;
    }

    public void setUseDataGroup(boolean bDataGroup) {
        this.useDataGroup = bDataGroup;
    }

    /**
     * Calls equals on flag, so flag must not be null. Any value other than the decoded key,
     * including a different letter case, sets false.
     */
    public void setUseDataGroup(String flag) {
        this.useDataGroup = flag.equals(OpenScreenInfo.decodeString(""));
    }

    public boolean isUseRowDrag() {
        return useRowDrag;
    }

    public void setUseRowDrag(boolean bRowDrag) {
        this.useRowDrag = bRowDrag;
    }

    public void setUseRowDrag(String flag) {
        this.useRowDrag = flag.equals(SearchOrderData.decodeString(""));
    }

    public boolean isUseColDrag() {
        return useColDrag;
    }

    public void setUseColDrag(boolean bColDrag) {
        this.useColDrag = bColDrag;
    }

    public void setUseColDrag(String flag) {
        this.useColDrag = flag.equals(OpenScreenInfo.decodeString(""));
    }

    public boolean isUseCustSave() {
        return useCustSave;
    }

    public void setUseCustSave(boolean bCustSave) {
        this.useCustSave = bCustSave;
    }

    public void setUseCustSave(String flag) {
        this.useCustSave = flag.equals(OpenScreenInfo.decodeString(""));
    }

    public boolean isUseTopHeader() {
        return useTopHeader;
    }

    public void setUseTopHeader(boolean bTopHeader) {
        this.useTopHeader = bTopHeader;
    }

    public void setUseTopHeader(String flag) {
        this.useTopHeader = flag.equals(SearchOrderData.decodeString(""));
    }

    public String getFirstSortCellId() {
        return firstSortCellId;
    }

    public void setFirstSortCellId(String firstSortCellId) {
        this.firstSortCellId = firstSortCellId;
    }

    public int getInitRowSel() {
        return initRowSel;
    }

    public void setInitRowSel(int initRowSel) {
        this.initRowSel = initRowSel;
    }

    public void setInitRowSel(String initRowSel) {
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric string. Unlike
        // setRowMargin, there is no empty-string fallback here, and the same holds for the other
        // parseInt setters.
        this.initRowSel = Integer.parseInt(initRowSel);
    }

    public String getNextEventTR() {
        return nextEventTR;
    }

    public void setNextEventTR(String nextEventTR) {
        this.nextEventTR = nextEventTR;
    }

    public String getCellBg() {
        return cellBg;
    }

    public void setCellBg(String cellBg) {
        this.cellBg = cellBg;
    }

    public int getFrozenRow() {
        return frozenRow;
    }

    public void setFrozenRow(int froceOffset) {
        this.frozenRow = froceOffset;
    }

    public void setFrozenRow(String froceOffset) {
        // A non-numeric value throws before the field is assigned, so frozenRow keeps its previous
        // value.
        this.frozenRow = Integer.parseInt(froceOffset);
    }

    public int getFrozenCol() {
        return frozenCol;
    }

    public void setFrozenCol(int froceOffset) {
        this.frozenCol = froceOffset;
    }

    public void setFrozenCol(String froceOffset) {
        this.frozenCol = Integer.parseInt(froceOffset);
    }

    public boolean isUseFootHeader() {
        return useFootHeader;
    }

    public void setUseFootHeader(boolean bFootHeader) {
        this.useFootHeader = bFootHeader;
    }

    public void setUseFootHeader(String flag) {
        this.useFootHeader = flag.equals(OpenScreenInfo.decodeString(""));
    }

    public int getInitRowCount() {
        return initRowCount;
    }

    public void setInitRowCount(int initRowCount) {
        this.initRowCount = initRowCount;
    }

    public void setInitRowCount(String initRowCount) {
        this.initRowCount = Integer.parseInt(initRowCount);
    }

    public int getMaxDataCount() {
        return maxDataCount;
    }

    public void setMaxDataCount(int maxDataCnt) {
        this.maxDataCount = maxDataCnt;
    }

    public void setMaxDataCount(String maxDataCnt) {
        this.maxDataCount = Integer.parseInt(maxDataCnt);
    }

    public boolean isUseBlockClr() {
        return useBlockClr;
    }

    public void setUseBlockClr(boolean bUseBlockClr) {
        this.useBlockClr = bUseBlockClr;
    }

    public void setUseBlockClr(String flag) {
        // Only switches block coloring on or off; the color itself comes from setBlockClr and is
        // stored in blockClrInt.
        this.useBlockClr = flag.equals(SearchOrderData.decodeString(""));
    }

    public int getBlockClrInt() {
        return blockClrInt;
    }

    public void setBlockClr(String blkClr) {
        blockClrInt = Util.makeColor(blkClr);
    }

    public int getBlockCnt() {
        return blockCnt;
    }

    public void setBlockCnt(int blockCnt) {
        this.blockCnt = blockCnt;
    }

    public void setBlockCnt(String blockCnt) {
        this.blockCnt = Integer.parseInt(blockCnt);
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        // A null or empty value is ignored, so the previous or default border stays.
        if (border == null || border.equals("")) return;
        this.border = border;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = Util.makeColor(borderColor);
    }

    public int getInlineColor() {
        return inlineColor;
    }

    public void setInlineColor(String inlineColor) {
        this.inlineColor = Util.makeColor(inlineColor);
    }

    public int getCursorStyle() {
        return cursorStyle;
    }

    public void setCursorStyle(String cursorStyleStr) {
        if (cursorStyleStr == null || cursorStyleStr.equals("")) return;
        // Null or empty keeps the current style. Otherwise the text is parsed and unboxed into the
        // int field.
        this.cursorStyle = Integer.valueOf(cursorStyleStr);
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public void setCursorColor(String cursorColor) {
        if (cursorColor == null || cursorColor.equals("")) return;
        // Null or empty keeps the current color rather than passing the text to Util.makeColor.
        this.cursorColor = Util.makeColor(cursorColor);
    }

    public String getRowImage() {
        return rowImage;
    }

    public void setRowImage(String rowImage) {
        this.rowImage = rowImage;
    }

    public int getRowMargin() {
        return rowMargin;
    }

    public void setRowMargin(String rowMargin) {
        // Null or empty resets the margin to 0, unlike setBorder and setCursorColor, which keep
        // their old value.
        if (rowMargin == null || rowMargin.equals("")) this.rowMargin = 0;
        else this.rowMargin = Integer.parseInt(rowMargin);
    }

    public String getRowItemCodeCellID() {
        return rowItemCodeCellID;
    }

    public void setRowItemCodeCellID(String rowItemCodeCellID) {
        this.rowItemCodeCellID = rowItemCodeCellID;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPadding(String padding) {
        // String.split treats the decoded separator as a regular expression. Only a split into
        // exactly two parts applies: parts "4" and "6" set left 4 and right 6, and any other part
        // count leaves both unchanged.
        String gap[] = padding.split(SearchOrderData.decodeString(""));
        if (gap.length == 2) {
            // The left value is assigned before the right one is parsed. If the second part is not
            // numeric, paddingLeft is already updated when the exception is thrown.
            this.paddingLeft = Integer.valueOf(gap[0]);
            this.paddingRight = Integer.valueOf(gap[1]);
        }
    }

    /**
     * row별로 다른 백그라운드 이미지
     *
     * @param row
     */
    public String getRowBackgroundImg(int row) {
        String ret = "";
        if (rowBackgroundImgs == null) return ret;
        // The row is boxed to an Integer key. A row with no entry returns "".
        if (rowBackgroundImgs.containsKey(row)) ret = rowBackgroundImgs.get(row);
        return ret;
    }

    public void setRowBackgroundImg(int row, String rowPath) {
        if (rowBackgroundImgs == null) rowBackgroundImgs = new HashMap<Integer, String>();
        // Any existing entry for the row is replaced, so each row keeps one path.
        if (rowBackgroundImgs.containsKey(row)) rowBackgroundImgs.remove(row);
        rowBackgroundImgs.put(row, rowPath);
    }


    /**
     * Only these four String fields are cleared; their getters return null afterwards. Numbers,
     * colors, flags and the row-image map stay as they were.
     */
    public void destroy() {
        firstSortCellId = null;
        nextEventTR = null;
        cellBg = null;
        border = null;
    }

    /**
     * The name is tested against decoded keys in order and the first match wins; unknown names are
     * ignored. The value is passed on unchanged, so the parse rules and exceptions of the chosen
     * setter apply.
     */
    public void setXMLAttribute(String name, String value) {
        if (name == null) return;

        if (name.equals(OpenScreenInfo.decodeString(""))) {
            setFirstSortCellId(value);
        } else if (name.equals(SearchOrderData.decodeString(""))) {
            setFrozenRow(value);
        } else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setFrozenCol(value);
        } else if (name.equals(SearchOrderData.decodeString(""))) {
            setMaxDataCount(value);
        } else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setUseBlockClr(value);
        } else if (name.equals(SearchOrderData.decodeString(""))) {
            setBlockClr(value);
        } else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setBlockCnt(value);
        } else if (name.equals(SearchOrderData.decodeString(""))) {
            setInitRowSel(value);
        } else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setUseCustSave(value);
        } else if (name.equals(SearchOrderData.decodeString(""))) {
            setUseRowDrag(value);
        } else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setUseColDrag(value);
        } else if (name.equals(SearchOrderData.decodeString(""))) {
            setUseDataGroup(value);
        } else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setUseTopHeader(value);
        } else if (name.equals(SearchOrderData.decodeString(""))) {
            setUseFootHeader(value);
        } else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setInitRowCount(value);
        } else if (name.equals(SearchOrderData.decodeString(""))) {
            setNextEventTR(value);
        } else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setCellBg(value);
        }else if (name.equals(SearchOrderData.decodeString(""))) {
            setCursorStyle(value);
        }else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setCursorColor(value);
        }else if (name.equals(SearchOrderData.decodeString(""))) {
            setBorder(value);
        }else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setBorderColor(value);
        }else if (name.equals(SearchOrderData.decodeString(""))) {
            setInlineColor(value);
        }else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setPadding(value);
        }else if (name.equals(SearchOrderData.decodeString(""))) {
            setRowItemCodeCellID(value);
        }else if (name.equals(OpenScreenInfo.decodeString(""))) {
            setRowImage(value);
        }else if (name.equals(SearchOrderData.decodeString(""))) {
            setRowMargin(value);
        }
    }

    /**
     * 뒤에서부터 두 개의 XOR 키를 번갈아 적용해 문자열을 복원합니다.
     *
     * @param encoded 난독화된 문자열
     * @return 복원된 문자열
     */
    public static String decode(String encoded) {
        // Walks from the last character backward, XORing characters alternately with two keys. The
        // last character uses 0x64 and the one before it uses 0x28, so the key depends on the
        // position counted from the end: for length 3, indexes 2 and 0 use 0x64 and index 1 uses
        // 0x28. An empty input gives an empty string.
        int length = encoded.length();
        char[] chars = new char[length];
        int index = length - 1;

        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ 0x64);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ 0x28);
            index--;
        }

        return new String(chars);
    }

}
