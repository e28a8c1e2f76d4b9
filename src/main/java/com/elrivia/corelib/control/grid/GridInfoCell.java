package com.elrivia.corelib.control.grid;

import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.form.ControlManager;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * CtlGrid 태그 - HEADER 하위 셀 정보
 *
 * */
public class GridInfoCell {
    public GridHeader header;
    public ArrayList<GridCell> cells = new ArrayList<GridCell>();

    /**
     * 생성자.
     *
     * @param parent GridHeader 객체
     */
    public GridInfoCell(GridHeader parent) {
        header = parent;
    }

    /**
     * 부모 GridHeader를 반환합니다.
     *
     * @return 부모 GridHeader
     */
    public GridHeader getParent() {
        return header;
    }

    /**
     * 특정 이름의 Cell을 반환합니다.
     *
     * @param name Cell의 이름
     * @return Cell 객체
     */
    public GridCell getCell(String name) {
        GridCell cell = null;
        int size = cells.size();

        for (int i = 0; i < size; i++) {
            cell = cells.get(i);
            if (cell.getName().equals(name)) {
                return cell;
            }
        }

        return null;
    }

    /**
     * XML에서 Cell 정보를 생성합니다.
     *
     * @param xml     TBXML 객체
     * @param element TBXMLElement 객체
     */
    public void createCell(TBXML xml, TBXML.TBXMLElement element) {
        GridCell cell = new GridCell(this);
        TBXML.TBXMLAttribute attribute = element.firstAttribute;

        while (attribute != null) {
            String name = xml.attributeName(attribute);
            String value = xml.attributeValue(attribute);
            cell.setXMLAttribute(name, value);
            attribute = attribute.next;
        }

        addCell(cell);
        cell.createXmlChilds(xml, element);

        if (!header.isHeader()) {
            header.getParent().getParent().m_mapBodyCellSearch.put(cell.getName(), cell);
            header.getParent().getParent().m_arrBodyCellSearch.add(cell);
            cell.setIndex(header.getParent().getParent().m_arrBodyCellSearch.size() - 1);
        }

        ControlManager ctlMgr = header.getParent().getParent().getParent().m_oCtrlMgrChild;
        if (ctlMgr != null) {
            String image = ctlMgr.getFindControlImage(cell.getName());
            if (image != null && !image.equals("")) {
                cell.setBackgroundImage(image);
            }
        }
    }

    /**
     * 특정 위치의 Cell을 삭제합니다.
     *
     * @param index 삭제할 Cell의 인덱스
     */
    public void removeCell(int index) {
        cells.remove(index);
    }

    /**
     * 특정 위치의 Cell을 반환합니다.
     *
     * @param index Cell의 인덱스
     * @return Cell 객체
     */
    public GridCell getCell(int index) {
        return cells.get(index);
    }

    /**
     * 모든 Cell을 삭제합니다.
     */
    public void removeAllCell() {
        cells.clear();
    }

    /**
     * Cell을 추가합니다.
     *
     * @param cell 추가할 Cell 객체
     */
    public void addCell(GridCell cell) {
        if (cell.getName() != null && !cell.getName().equals("")) {
            cell.setCellLY();
            cells.add(cell);
        }
    }

    /**
     * Cell의 개수를 반환합니다.
     *
     * @return Cell의 개수
     */
    public int getCellCount() {
        return cells.size();
    }

    /**
     * 객체를 해제합니다.
     */
    public void destroy() {
        GridCell cell = null;

        for (Iterator<GridCell> it = cells.iterator(); it.hasNext(); ) {
            cell = it.next();
            cell.destroy();
        }

        cells.clear();
        cells = null;

        header = null;
    }

    /**
     * XML 요소의 자식 요소를 생성합니다.
     *
     * @param xml     TBXML 객체
     * @param element TBXMLElement 객체
     */
    public void createXmlChilds(TBXML xml, TBXML.TBXMLElement element) {
        TBXML.TBXMLElement chldElement = element.firstChild;

        while (chldElement != null) {
            String name = xml.elementName(chldElement);
            if (name.equals(GridInfoUpdateTR.decodeString(""))) {
                createCell(xml, chldElement);
            }

            chldElement = chldElement.nextSibling;
        }
    }

    /**
     * Cell 개수를 반환합니다.
     *
     * @return Cell 개수
     */
    public int getCellSize() {
        if (cells == null) {
            return 0;
        }
        return cells.size();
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
            chars[index] = (char) (encoded.charAt(index) ^ 0x65);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ 0x1d);
            index--;
        }

        return new String(chars);
    }

}
