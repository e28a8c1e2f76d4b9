/*
 * Holds the column layout of a grid. It builds GridColumn objects from matching XML child elements
 * and keeps them in two lists: every column ever built, and the columns currently shown. It also
 * turns comma-separated integer attributes into Integer arrays and passes them to the size and
 * visibility setters it inherits from InfoLayout. The two body-cell search structures are filled
 * as body cells are parsed under each column, and setVisibleColumn later uses the name map to
 * rebuild the shown list. destroy nulls every collection, so nothing else may be called on the
 * object afterwards.
 */
package com.elrivia.corelib.control.grid;

import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.chart.DataObject.ObjectElement;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.meltelix.lib.__Memory;
import net.meltelix.lib.__String;

/**
 * CtlGrid 레이아웃 중 COL 영역
 *
 * */
public class GridInfoCol extends InfoLayout {
    /**
     * Every column, in XML order; destroy walks this list. getColumn and getColumnCount use
     * visibleColumns instead, so the two lists can differ after setVisibleColumn.
     */
    public ArrayList<GridColumn> columns2 = new ArrayList<GridColumn>();
    public ArrayList<GridColumn> visibleColumns = new ArrayList<GridColumn>();

    /**
     * Maps a body-cell name to its cell, while the list keeps every registered cell in arrival
     * order. A duplicate name replaces the earlier map entry, but both cells stay in the list.
     */
    public Map<String, GridCell> m_mapBodyCellSearch = new HashMap<String, GridCell>();
    public ArrayList<GridCell> m_arrBodyCellSearch = new ArrayList<GridCell>();

    public GridInfoCol(CtlGrid obj) {
        super();
        setParent(obj);
    }

    /**
     * xml 하위의 태그를 생성한다.
     */
    public void createXmlColumn(TBXML xml, TBXML.TBXMLElement parent) {
        // The column's own attributes are applied before its child elements are parsed. It joins
        // the lists only after both steps.
        GridColumn col = new GridColumn(this);

        TBXML.TBXMLAttribute attr = parent.firstAttribute;
        while (attr != null) {
            String name = xml.attributeName(attr);
            String value = xml.attributeValue(attr);
            col.setXMLAttribute(name, value);

            attr = attr.next;
        }

        col.createXmlChilds(xml, parent);

        // Each new column goes into both lists, so the visible order equals the XML order until
        // setVisibleColumn is called.
        columns2.add(col);
        visibleColumns.add(col);
    }

    /**
     * 객체를 소멸시킨다.
     */
    @Override
    public void destroy() {
        // Each column is destroyed before the lists are cleared and nulled, so the columns release
        // their own children first.
        GridColumn info = null;
        for (Iterator<GridColumn> it = columns2.iterator(); it.hasNext(); ) {
            info = it.next();

            info.destroy();
        }

        columns2.clear();
        columns2 = null;

        visibleColumns.clear();
        visibleColumns = null;

        m_mapBodyCellSearch.clear();
        m_mapBodyCellSearch = null;

        m_arrBodyCellSearch.clear();
        m_arrBodyCellSearch = null;
    }

    /**
     * 컬럼의 갯수.
     */
    public int getColumnCount() {
        return visibleColumns.size();
    }

    /**
     * xml 속성을 읽어들일 때 호출한다.
     */
    @Override
    public void setXMLAttribute(String name, String value) {
        if (name == null) {
            return;
        }

        // Each comma-separated field becomes one Integer, in order. A field whose length (cur) is
        // zero becomes 0 instead of being parsed.
        final ArrayList values = new ArrayList();
        values.ensureCapacity(10);
        __Memory.__SplitDelegate handler = new __Memory.__SplitDelegate() {
            @Override
            public boolean pickup(int idx, char[] memory, int off, int all, int cur) {
                Integer item = Integer.valueOf(cur <= 0 ? 0 : __String.toint(memory, off, cur));
                values.add(item);

                return true;
            }
        };
        __Memory.split(value.toCharArray(), ',', handler);

        values.trimToSize();
        Integer[] array = new Integer[values.size()];
        values.toArray(array);

        // The name is tested against decoded keys in order and the first match wins; names that
        // match nothing are parsed but change nothing. The size setters get 1 as their first
        // argument here, while GridInfoRow passes 0 to the same setters.
        if (name.equals(PacketMemory.decode(""))) {
            setVSize(1, array);
        } else if (name.equals(ObjectElement.decodeString(""))) {
            setHSize(1, array);
        } else if (name.equals(PacketMemory.decode(""))) {
            setVVis(array);
        } else if (name.equals(ObjectElement.decodeString(""))) {
            setHVis(array);
        }
    }

    /**
     * 바로 앞 컬럼보다 헤더 행 수가 많은 마지막 컬럼을 기준으로 헤더 높이의 합을 구한다.
     */
    public int getSumHeight(int headerRow) {
        // Compares adjacent visible columns (c1, c) = (0,1), (1,2) and so on, using their header
        // at headerRow. Whenever the right column has more rows than its left neighbour, maxIdx
        // moves to the right index, so the last rise wins. Row counts [1,3,2,4] rise at 1 and 3,
        // giving 3; counts [2,3,1] give 1. Pairs with a null header are skipped, and with one
        // column the loop never runs and maxIdx stays 0.
        int maxIdx = 0;
        int limit = visibleColumns.size() - 1;

        int c = 0;
        int c1 = -1;

        for (int i = 0; i < limit; i++) {
            c++;
            c1++;

            GridHeader head1 = getColumn(c1).getHeader(headerRow);
            GridHeader head = getColumn(c).getHeader(headerRow);

            if (head1 == null || head == null) {
                continue;
            }

            int col1 = head1.getRowCount();
            int col2 = head.getRowCount();

            if (col1 < col2) {
                maxIdx = c;
            }
        }

        // Sums the first rowCount sizes of the chosen header's row layout. With no visible columns
        // the result is 0.
        if (getColumnCount() > 0) {
            GridColumn column = getColumn(maxIdx);
            GridHeader header = column.getHeader(headerRow);
            GridInfoRow row = header.getInfoRow();
            return row.getSumSize(header.getRowCount());
        }

        return 0;
    }

    /**
     * 실제로 표시할 컨럼 집합
     */
    public void setVisibleColumn(String[] cells, int[]
            visible) {
        // The first loop calls updateVisible(0, 1) once for each entry in cells. The second loop
        // walks the names in the given order, so visible must be at least as long as cells.
        int count = cells.length;
        visibleColumns.clear();

        int i = 0;
        while (i < count) {
            i++;
            updateVisible(0, 1);
        }

        i = 0;
        while (i < count) {
            // A known name appends the column that owns the cell, found through cell, then its
            // GridInfoCell, then its GridHeader, then its column. An unknown name appends nothing,
            // but updateVisible(visible[i], 0) still runs for it.
            if (m_mapBodyCellSearch.get(cells[i]) != null)
                visibleColumns.add(m_mapBodyCellSearch.get(cells[i])
                        .infoCell
                        .header
                        .column);
            updateVisible(visible[i], 0);
            ++i;
        }
    }

    /**
     * 컬럼을 구한다.
     */
    public GridColumn getColumn(int idx) {
        // Indexes the shown columns, not columns2. An index outside 0..getColumnCount()-1 throws
        // IndexOutOfBoundsException.
        return visibleColumns.get(idx);
    }

    /**
     * xml 하위의 태그를 생성한다.
     */
    public void createXmlChilds(TBXML xml, TBXML.TBXMLElement parent) {
        // Only children whose element name equals the decoded key become columns; other siblings
        // are skipped.
        TBXML.TBXMLElement elem = parent.firstChild;
        while (elem != null) {
            String name = xml.elementName(elem);
            if (name.equals(PacketMemory.decode(""))) {
                createXmlColumn(xml, elem);
            }
            elem = elem.nextSibling;
        }
    }

}
