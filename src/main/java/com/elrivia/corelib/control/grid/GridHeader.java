package com.elrivia.corelib.control.grid;

import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.chart.ChartDataItem;

/**
 * CtlGrid 테그 - HEADER 정보
 *
 * */
public class GridHeader {
    public GridColumn column;
    public GridInfoRow infoRow;
    public boolean header = false;
    public GridInfoCell infoCell;
    public int rowCount = 0;

    public GridHeader(GridColumn gridColumn, boolean isHeader) {
        infoCell = new GridInfoCell(this);
        column = gridColumn;
        infoRow = new GridInfoRow(column.getParent().getParent());
        header = isHeader;
    }

    /**
     * Column 객체를 반환하는 메서드입니다.
     *
     * @return Column 객체
     */
    public GridColumn getParent() {
        return column;
    }

    /**
     * 자식 요소를 생성하는 메서드입니다.
     *
     * @param tbxml   TBXML 객체
     * @param element TBXMLElement 객체
     */
    public void createXmlChilds(TBXML tbxml, TBXML.TBXMLElement element) {
        TBXML.TBXMLElement childElement = element.firstChild;

        while (childElement != null) {
            String nodeName = tbxml.elementName(childElement);

            if (nodeName.equals(GridDataRow.decode(""))) {
                createXmlRowInfo(tbxml, childElement);
            } else if (nodeName.equals(ChartDataItem.decodeScrambled(""))) {
                createXmlCellInfo(tbxml, childElement);
            }

            childElement = childElement.nextSibling;
        }
    }

    /**
     * 셀 정보를 생성하는 메서드입니다.
     *
     * @param tbxml   TBXML 객체
     * @param element TBXMLElement 객체
     */
    public void createXmlCellInfo(TBXML tbxml, TBXML.TBXMLElement element) {
        infoCell.createXmlChilds(tbxml, element);
    }

    /**
     * 행 정보를 생성하는 메서드입니다.
     *
     * @param tbxml   TBXML 객체
     * @param element TBXMLElement 객체
     */
    public void createXmlRowInfo(TBXML tbxml, TBXML.TBXMLElement element) {
        TBXML.TBXMLAttribute attribute = element.firstAttribute;

        while (attribute != null) {
            String name = tbxml.attributeName(attribute);
            String value = tbxml.attributeValue(attribute);

            infoRow.setXMLAttribute(name, value);
            attribute = attribute.next;
        }
    }

    /**
     * 행의 개수를 설정하는 메서드입니다.
     *
     * @param value 행의 개수
     */
    public void setRowCount(String value) {
        rowCount = (Integer.valueOf(value)).intValue();
    }

    /**
     * 행의 개수를 반환하는 메서드입니다.
     *
     * @return 행의 개수
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * XML 속성을 설정하는 메서드입니다.
     *
     * @param name  속성 이름
     * @param value 속성 값
     */
    public void setXMLAttribute(String name, String value) {
        if (name != null && name.equals(ChartDataItem.decodeScrambled(""))) {
            setRowCount(value);
        }
    }

    /**
     * 헤더 여부를 반환하는 메서드입니다.
     *
     * @return 헤더 여부
     */
    public boolean isHeader() {
        return header;
    }

    /**
     * 객체 소멸 메서드입니다.
     */
    public void destroy() {
        column = null;

        infoRow.destroy();
        infoRow = null;

        infoCell.destroy();
        infoCell = null;
    }

    /**
     * 셀 정보를 반환하는 메서드입니다.
     *
     * @return 셀 정보
     */
    public GridInfoCell getInfoCell() {
        return infoCell;
    }

    /**
     * 행 정보를 반환하는 메서드입니다.
     *
     * @return 행 정보
     */
    public GridInfoRow getInfoRow() {
        return infoRow;
    }

    /**
     * 뒤에서부터 두 개의 XOR 키를 번갈아 적용해 문자열을 복원합니다.
     *
     * @param encoded 난독화된 문자열
     * @return 복원된 문자열
     */
    public static String decode(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        int index = length - 1;

        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ 0x5d);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ 0x43);
            index--;
        }

        return new String(chars);
    }

}
