/*
 * Holds the row data behind a CtlGrid and pushes it into the cell controls that display it. Rows
 * live in one Vector whose positions the add, insert, move and prepend paths keep in step with
 * each row's own stored index. A key-to-row-indices map lets real-time (BC) records find their
 * rows by key cell value. Snapshot (TR) data fills or replaces rows by position, while BC data is
 * prepended, appended or merged into existing rows, and both honour an optional row cap. The
 * setViewData and setViewInfo families resolve a column and cell, fetch the row's GridDataCell and
 * feed its values, comparison colours and visibility to the control, reading draw flags that
 * applyStateComp wrote earlier.
 */
package com.elrivia.corelib.control.grid;

import android.view.View;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.elrivia.corelib.control.CtlButton;
import com.elrivia.corelib.control.CtlCellBong;
import com.elrivia.corelib.control.CtlChange;
import com.elrivia.corelib.control.CtlChkButton;
import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.CtlImage;
import com.elrivia.corelib.control.CtlItemLabel;
import com.elrivia.corelib.control.CtlLabel;
import com.elrivia.corelib.control.CtlLinkForm;
import com.elrivia.corelib.control.CtlTableRow;
import com.elrivia.corelib.form.AniRotation;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class GridDataManager {

    /**
     * Comparison kinds passed as iState to applyStateComp and applyCompareFlag; each one selects
     * its own pair of foreground and background draw flags on the data cell.
     */
    public static final int DIFF_LT = 0; // <
    public static final int DIFF_EQ = 1; // =
    public static final int DIFF_GT = 2; // >

    /**
     * Data kinds for reset; only DATA_TR leads to any removal there.
     */
    public static final int DATA_TR = 0; // TR 데이터
    public static final int DATA_BC = 1; // BC(실시간) 데이터

    /**
     * Sort kinds for doSort: SORT_AST sorts with the comparator and then reverses the result,
     * SORT_DST keeps the comparator's order, and SORT_ORG switches the comparator to its origin
     * mode and leaves memo rows among the sorted rows.
     */
    public static final int SORT_AST = 0;
    public static final int SORT_DST = 1;
    public static final int SORT_ORG = 2; // 원래 순서

    /**
     * Row store whose positions are the data indices used by every lookup here; insertRow,
     * changeRow, addInitData and the BC prepend also rewrite each row's stored index to match its
     * position.
     */
    private Vector<GridDataRow> rows = new Vector<>();

    /**
     * Row cap applied at the end of addTRData and addBCData; zero or a negative value means no
     * cap. Set through setMaxSize.
     */
    private int maxRowCount = 0;

    /**
     * Shared comparator that each doSort call reconfigures before sorting.
     */
    public GridDataComparator comparator = new GridDataComparator();
    public CtlGrid grid;
    private GridInfoDefault infoDefault;
    private GridInfoUpdateTR infoUpdateTR;
    private GridInfoUpdateBC infoUpdateBC;

    /**
     * Gate for the single highlight index set in keyUpdateData; it is read only on the first
     * visible key match, while m_isFirstHighlight is still true.
     */
    public boolean m_isHighlightAble = false;
    /**
     * Cleared on the first visible key-matched update in keyUpdateData, so that single highlight
     * is set at most once until something sets this flag back to true.
     */
    public boolean m_isFirstHighlight = true;

    /**
     * Maps a key cell value to the list of row positions holding it. setKeySearchAll rebuilds it
     * and setKeySearchRow extends it; keyUpdateData reads it and rechecks each row before
     * updating, so an out-of-date position only makes it skip that row.
     */
    public Map<String, ArrayList<Integer>> m_arrKeySearch = new HashMap<>();

    public void chkHighLight() {}

    /**
     * Resizes like setRowCount but also wipes the data of every row that is kept, so the result is
     * p_iSize rows with no content. Example: with 5 rows and p_iSize 3, rows 3 and 4 are removed
     * and rows 0 to 2 are cleared; with p_iSize 7, all 5 are cleared and 2 fresh rows are
     * appended.
     */
    public void setClearRowCount(int p_iSize, boolean p_bNotifyChange)
    {
        // 하일라이트 인덱스 리셋
        grid.m_oInfoUpdateBC.setHighlightIndex(-1);

        // 먼저 그리드 엘라먼트의 기존 사이즈를 구한다.
        int iCurSize = rows.size();

        // 파라미터로 받은 사이즈의 갯수가 0인 경우는 모든 엘라먼트를 지우도록한다.
        if(p_iSize == 0) removeDatas();
        else if(p_iSize < iCurSize) removeDatas(p_iSize);

        // Clearing runs before padding, so only rows that already existed are cleared; the padding
        // rows are built fresh through createData.
        for(GridDataRow row : rows)
            row.clearData();

        // The size is read again because the removals above may have shrunk the store.
        iCurSize = rows.size();

        // 모자라는 행은 빈 행으로 채운다.
        if(p_iSize > iCurSize) {
            for(int i = 0; i < p_iSize - iCurSize; i++) {
                GridDataRow droww = new GridDataRow(grid);
                droww.createData();
                addInitData(droww);
            }
        }

        // Notifying the adapter makes the list redraw against the new row count.
        if(p_bNotifyChange) grid.m_oAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the key index from scratch by reading the BC key cell of each row in position
     * order. With no key cell configured the map stays empty, so keyUpdateData then finds no rows.
     */
    public void setKeySearchAll()
    {
        // Clearing first drops positions that no longer match their rows, as after a deletion.
        m_arrKeySearch.clear();

        int irows = rows.size();
        GridCell cell =grid.m_oInfoUpdateBC.getKeyCell();
        if ( cell != null) {
            for (int i = 0; i < irows; i++) {
                String m_sKey = rows.get(i).getData(cell);
                setKeySearchRow(i, m_sKey);
            }
        }
    }

    /**
     * Stores the grid and its three info objects; no rows exist until initData, setRowCount or one
     * of the add methods fills the store.
     */
    public GridDataManager( CtlGrid grid
                            ,GridInfoDefault infoDefault
                            ,GridInfoUpdateTR infoUpdateTR
                            ,GridInfoUpdateBC infoUpdateBC
    )
    {
        this.grid = grid;
        this.infoDefault = infoDefault;
        this.infoUpdateTR = infoUpdateTR;
        this.infoUpdateBC = infoUpdateBC;

    }

    /**
     * 해당 그리드열에 대한 데이터들을 clear한다.
     * */
    public void clearData(boolean p_bNotifyChange)
    {
        // 하일라이트 인덱스 리셋
        grid.m_oInfoUpdateBC.setHighlightIndex(-1);

        // Unlike setClearRowCount, the row count stays the same; each existing row is
        // re-initialised through createData.
        for(GridDataRow row : rows)
            row.createData();

        if(p_bNotifyChange) grid.m_oAdapter.notifyDataSetChanged();
    }

    /**
     * Appends row position i to the list for p_sKey, creating the list the first time the key is
     * seen. The same key on several rows gives one list holding all their positions, e.g. key X on
     * rows 2 and 7 gives X mapped to [2, 7].
     */
    public void setKeySearchRow(int i, String  p_sKey)
    {
        // 해당 키가 이미 존재하는지를 살펴본후 없으면 추가한다.
        if(m_arrKeySearch.containsKey(p_sKey))
        {
            ArrayList<Integer> TmpIdx = m_arrKeySearch.get(p_sKey);
            TmpIdx.add(i);
            return;
        }
        else {
            ArrayList<Integer> TmpIdx = new ArrayList<>();
            TmpIdx.add(i);
            m_arrKeySearch.put(p_sKey, TmpIdx);
            return;
        }
    }

    /**
     * 행 개수를 설정한다. 모자라면 빈 행을 추가하고 넘치면 삭제한다.
     *
     * @param p_iSize 설정하려는 엘라먼트의 정확한 사이즈를 설정한다.
     */
    public void setRowCount(int p_iSize, boolean p_bNotifyChange) {

        // Any pending highlight is dropped because the row it pointed to may be gone after
        // resizing.
        grid.m_oInfoUpdateBC.setHighlightIndex(-1);

        // 먼저 그리드 엘라먼트의 기존 사이즈를 구한다.
        int iCurSize = rows.size();
        // 파라미터로 받은 사이즈의 갯수가 0인 경우는 모든 엘라먼트를 지우도록한다.
        if (p_iSize == 0) removeDatas();
        else if (p_iSize < iCurSize) removeDatas(p_iSize);
        else if (p_iSize > iCurSize) {
            // Padding keeps the existing rows and their data. Example: 4 rows and p_iSize 6
            // appends rows 4 and 5 through addInitData, which sets each new row's index to its
            // position.
            for (int i = 0; i < p_iSize - iCurSize; i++) {
                GridDataRow droww = new GridDataRow(grid);
                droww.createData();
                addInitData(droww);
            }
        }

        if (p_bNotifyChange) grid.m_oAdapter.notifyDataSetChanged();
    }

    public void updateData(int p_iIndex, int p_iIndex2, GridDataRow p_oData) {
    }

    public void setSize(int p_iSize) {
    }

    /**
     * 데이터와 참조를 모두 해제한다.
     */
    public void destroy()
    {
        // Every reference is dropped, so the manager cannot be used afterwards; the delayed
        // highlight task in keyUpdateData checks for the null BC info for this reason.
        grid = null;
        infoUpdateTR = null;
        infoUpdateBC = null;
        infoDefault = null;

        comparator.destroy();
        comparator = null;

        m_arrKeySearch.clear();
        m_arrKeySearch = null;

        // Each row gets its own destroy call before the store is emptied and released.
        for(GridDataRow row : rows)
            row.destroy();

        rows.clear();
        rows = null;
    }

    /* 데이터의 초기화 설정이다.
	 기존 데이터를 지우고 default의 최초 count만큼 행을 생성하여 추가한다.	*/
    public void initData()
    {
        // Existing rows are dropped first, so a repeated call ends with the initial count of blank
        // rows instead of adding to what is there, e.g. an initial count of 20 gives rows indexed
        // 0 to 19.
        removeDatas();
        for(int i = 0; i < infoDefault.getInitRowCount(); i++) {
            GridDataRow dr = new GridDataRow(grid);
            dr.createData();
            addInitData(dr);
        }
    }

    /**
     * Static accessor used by the delayed highlight task in keyUpdateData; the task reads the
     * field when it runs instead of capturing it, so it sees null once destroy has run.
     */
    public static GridInfoUpdateBC getInfoUpdateBC(GridDataManager manager)
    {
        return manager.infoUpdateBC;
    }

    /**
     * Removes positions from p_iStartIndex up to but not including p_iEndIndex, walking backwards
     * so each removal leaves the positions still to be removed in place. Example: start 2 and end
     * 5 on 10 rows removes 4, then 3, then 2; positions outside the store are skipped. The rows
     * after the gap keep their old stored indices.
     */
    public void removeData(int p_iStartIndex, int p_iEndIndex)
    {
        for(int i = p_iEndIndex - 1; i >= p_iStartIndex; i--) {
            if (i < 0 || i >= rows.size()) continue;

            rows.remove(i); // 데이터인덱스를 사용한다
        }
    }

    /**
     * @param InitRowSel 이 행번호 이후의 데이터를 삭제한다.
     */
    public void reset(int type, boolean initRow, int InitRowSel)
    {
        // Only TR resets remove rows, and only for TR types 0, 2 and 4; other types and DATA_BC
        // leave the store as it is. InitRowSel is the first position to drop, so a value equal to
        // the row count means there is nothing to remove. Example: 10 rows with InitRowSel 3 keeps
        // rows 0 to 2, and a negative value in types 0 and 4 clears everything.
        if(type == DATA_TR) {
            switch(infoUpdateTR.getTrType()) {
                case 0:
                    if(InitRowSel == rows.size()) return;
                    if(InitRowSel < 0)         removeDatas(0);
                    else                     removeDatas(InitRowSel);
                    break;
                case 2:
                    if(InitRowSel != rows.size()) removeDatas(InitRowSel);
                    break;
                case 4:
                    // Type 4 skips removal entirely when initRow is set.
                    if(initRow) return;
                    if(InitRowSel == rows.size()) return;
                    if(InitRowSel < 0)         removeDatas(0);
                    else                     removeDatas(InitRowSel);
                    break;
            }
        }
    }

    // 로우카운트를 설정한다.
    public void setRowCount(int p_iSize) { setRowCount(p_iSize, true);}

    /**
     * 그리드가 보여질수 있는 최대 ROW카운트를 정한다.
     *
     * @param p_iMaxCount 해당 그리드가 허용할 수 있는 최대 ROW카운트
     */
    public void setMaxSize(int p_iMaxCount) { maxRowCount = p_iMaxCount;}

    /**
     * 데이터 매니저 객체를 추가한다.
     *
     * @param p_oData 데이터 매니저(GridDataRow)
     */
    public void addInitData(GridDataRow p_oData) {
        // The new row's index is the position it takes at the end of the store.
        p_oData.setIndex(rows.size());
        rows.add(p_oData);
    }

    /**
     * Places a TR row by position: an empty store gets it as row 0, an istartIndex inside the
     * store replaces the row there, and any larger istartIndex appends it at the end with the
     * index set to its real position. Example: 5 rows and istartIndex 8 append the row as index 5.
     */
    public void addTRData(GridDataRow p_oData
            , int istartIndex
            , boolean isScrollUpAdd
            , int istartPosition
        )
    {
        int iCurSize = rows.size();
        if(iCurSize == 0)
        {
            p_oData.setIndex(iCurSize);
            rows.add(p_oData);
        }
        else
        {
            if(istartIndex < iCurSize)
            {
                p_oData.setIndex(istartIndex);
                rows.set(istartIndex, p_oData);
            }
            else
            {
                p_oData.setIndex(iCurSize);
                rows.add(p_oData);
            }
        }
        // Trimming to the cap drops rows from the end; e.g. a cap of 100 with 101 rows discards
        // position 100.
        if(maxRowCount > 0 && rows.size() > maxRowCount)	rows.setSize(maxRowCount);

    }

    public int getSize()
    {
        return rows.size();
    }

    /**
     * Applies one real-time row according to the BC real type: 0 prepends, 1 appends and 2 merges
     * into existing rows, while any other type changes nothing but still applies the cap.
     * grid.m_isRefresh tells the grid whether a redraw is wanted.
     */
    public void addBCData(
            GridDataRow p_oData,
            int p_istartIndex,
            boolean b_isScrollUpAdd,
            int p_istartPosition
            )
    {
        int iRow;
        int iCurSize = rows.size();
        int iBCType = infoUpdateBC.getRealType();
        switch( iBCType ){
            case 0: // 맨 위에 추가
                if(iCurSize == 0)
                {
                    p_oData.setIndex(0);
                    rows.add(0, p_oData);
                }
                else
                {
                    // Every existing row's index is raised by one before the insert, so each still
                    // matches its position once the new row takes position 0.
                    increaseIndex(0);// index 전 row 값들 carry.
                    p_oData.setIndex(0);
                    rows.add(0, p_oData);
                }
                // The prepended row at position 0 becomes the highlight target when highlighting
                // is in use.
                if(infoUpdateBC.isHighlightUse())
                    infoUpdateBC.setHighlightIndex( 0 );
                grid.m_isRefresh = true;

                break;

            case 1: // 맨 아래에 추가
                p_oData.setIndex( rows.size() );
                rows.add( p_oData);

                grid.m_isRefresh = true;

                break;

            case 2: // 기존 행 갱신
                GridCell oKeyCell = infoUpdateBC.getKeyCell();
                // Update type 0 finds the target rows by key cell value through m_arrKeySearch;
                // any other update type writes to the single row position given by getUpdateRow.
                if( infoUpdateBC.getRealUpdateType() == 0 )
                {
                    keyUpdateData(p_oData, oKeyCell);
                }
                else
                {
                    iRow = infoUpdateBC.getUpdateRow();
                    // An update row past the end is ignored and the refresh flag is cleared, so no
                    // redraw is asked for.
                    if( rows.size() <= iRow )
                    {
                        grid.m_isRefresh = false;
                    }
                    else
                    {
                        GridDataRow row = rows.get( iRow );
                        row.setUpdateData( p_oData );
                        // The merge comes first, and then the grid is told which position changed.
                        grid.checkRealRefresh( iRow );
                        grid.m_isRefresh = true;
                    }

                }
                break;
        }
        // With prepending the cap trims the bottom, so the rows pushed furthest down drop off
        // first.
        if(maxRowCount > 0 && rows.size() > maxRowCount)	rows.setSize(maxRowCount);
    }

    /**
     * 마지막 위치에 새로운 행을 추가한다.
     */
    public void addRow()
    {
        // Appends one blank row whose index equals its new position.
        GridDataRow p_oData = new GridDataRow(grid);
        p_oData.createData();

        int iIndex = rows.size();
        p_oData.setIndex(iIndex);
        rows.add( iIndex, p_oData);
    }

    public void insertRow(int p_iIndex)
    {
        // Inserting at or past the end pads with blank rows up to and including p_iIndex; e.g. 3
        // rows and p_iIndex 5 add rows 3, 4 and 5. Inserting inside the store shifts the later
        // rows down, so their indices are rewritten from p_iIndex + 1 onward.
        int iCurSize = rows.size();
        if(iCurSize <= p_iIndex)
        {
            int addCount = p_iIndex - iCurSize + 1;
            for(int i=0; i<addCount; i++)
            {
                GridDataRow p_oData = new GridDataRow(grid);
                p_oData.createData();
                int index = iCurSize + i;
                p_oData.setIndex(index);
                rows.add(index, p_oData);
            }
        }
        else
        {
            GridDataRow p_oData = new GridDataRow(grid);
            p_oData.createData();
            p_oData.setIndex(p_iIndex);
            rows.add(p_iIndex, p_oData);

            iCurSize = rows.size();
            for(int i=p_iIndex+1; i < iCurSize; i++)
            {
                GridDataRow row = rows.get(i);
                row.setIndex(i);
            }
        }
    }

    /**
     * 데이터 매니저 객체인 GridDataRow를 삭제한다.
     *
     * @param p_iIndex 삭제할 데이터 매니저 번호
     */
    public void deleteRow(int p_iIndex) {
        // An index past the last row is ignored.
        int iCurSize = rows.size();
        if (iCurSize - 1 < p_iIndex) return;

        // Indices from p_iIndex onward are lowered before the removal, so the row that moves into
        // p_iIndex already carries that index; the removed row's own index is lowered too, but
        // that row leaves the store.
        discreaseIndex(p_iIndex);
        rows.remove(p_iIndex); // 데이터인덱스를 사용한다.
        // Positions have shifted, so the key index is rebuilt to keep keyUpdateData pointing at
        // the right rows.
        setKeySearchAll();
    }

    public void setAfterAdd()
    {
        infoDefault.getInitRowSel();
    }

    /**
     * Runs the state-comparison rules of every cell in the header's cell info against one row.
     * Cells without state info are skipped; change ranges 0 and 1 both run the per-cell
     * comparison, and any other range is ignored here.
     */
    public void calSelfItemOperator(int p_iRealIndex, GridHeader p_oHeader, GridDataRow p_oRow)
    {
        // 새로받은 정보가 해당 항목의 연산작업을 해야할 정보 인지 체크해본다.
        GridInfoCell oInfoCell = p_oHeader.getInfoCell();
        int iCellCount = oInfoCell.getCellCount();
        for(int i = 0; i < iCellCount; i++) {
            // 순서대로 연산작업을 여기서 수행한다.
            GridCell oCell = oInfoCell.getCell(i);
            if(oCell.getInfoState()==null) continue;
            switch(oCell.getInfoState().getChangeRange()) {
                case 0:
                    calSelfCellOperator(p_iRealIndex, p_oHeader, p_oRow, oCell);
                    break;
                case 1:
                    calSelfCellOperator(p_iRealIndex, p_oHeader, p_oRow, oCell);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Evaluates one comparison kind for one cell and stores the outcome as draw flags on the row's
     * data cell. The source value comes from the row's own cell or, when one is set, the
     * configured source cell. The target is a fixed value when the destination type is 2;
     * otherwise it is the destination cell, which defaults to the same cell, read from a row
     * offset by getDesDiffRow.
     */
    private void applyStateComp(int p_iRealIndex, int iState
            , GridInfoStateComp oInfoState
            , GridHeader p_oHeader, GridDataRow p_oRow, GridCell p_oCell) {

        boolean isfc;
        int isbc;

        // Picks whether this kind updates the foreground flag, the background flag or both; an
        // unknown kind updates neither.
        switch(iState) {
            case DIFF_LT: // < 0
                isfc     = oInfoState.isUseLTCompFC();
                isbc     = oInfoState.isUseLTCompBC() == true? 1 : 0;
                break;
            case DIFF_EQ: // = 0
                isfc     = oInfoState.isUseEQCompFC();
                isbc     = oInfoState.isUseEQCompBC() == true? 1 : 0;
                break;
            case DIFF_GT: // > 0
                isfc     = oInfoState.isUseGTCompFC();
                isbc     = oInfoState.isUseGTCompBC() == true? 1 : 0;
                break;
            default:
                isfc     = false;
                isbc     = 0;
                break;
        }

        GridDataCell oDataCell = p_oRow.getDataCell(p_oCell);
        GridCell oSrcCell = oInfoState.getSrcCell();
        GridCell oDesCell = oInfoState.getDesCell();

        oDesCell = oDesCell == null ? p_oCell : oDesCell;

        // 비교 대상 행을 데이터 범위 안으로 맞춘다.
        int iIndex = p_iRealIndex + oInfoState.getDesDiffRow();
        // Clamp example: row 0 with offset -1 gives -1, clamped to 0, so the row compares with
        // itself; row 9 of 10 with offset +2 gives 11, clamped to 9.
        if(iIndex < 0) iIndex = 0;
        else if(iIndex >= rows.size() ) iIndex = rows.size() - 1;
        int iDesType = oInfoState.getDestType();

        // Empty source text skips the comparison and leaves the earlier flag as it was; non-empty
        // source and destination text must parse as numbers.
        if( isfc )
        {
            // 소스 셀이 지정되지 않은 경우 자기 셀 값을 비교한다.
            if(oSrcCell == null )
            {
                if(p_oRow.getData(p_oCell).equals("") == false)
                    applyCompareFlag(oDataCell, iState , true, Double.parseDouble(p_oRow.getData(p_oCell)) , iDesType == 2 ? oInfoState.getDesValue() : Double.parseDouble(getData(iIndex).getData(oDesCell)) );
            }
            else
            {
                if(p_oRow.getData(oSrcCell).equals("") == false)
                    applyCompareFlag(oDataCell, iState, true, Double.parseDouble(p_oRow.getData(oSrcCell)) , iDesType == 2 ? oInfoState.getDesValue() : Double.parseDouble(getData(iIndex).getData(oDesCell)));
            }
        }

        // The same comparison again, this time writing the background flag.
        if( isbc != 0 )
        {
            // 소스 셀이 지정되지 않은 경우 자기 셀 값을 비교한다.
            if(oSrcCell == null )
            {
                if(p_oRow.getData(p_oCell).equals("") == false)
                    applyCompareFlag(oDataCell, iState, false, Double.parseDouble(p_oRow.getData(p_oCell)) , iDesType == 2 ? oInfoState.getDesValue() : Double.parseDouble(getData(iIndex).getData(oDesCell)));
            }
            else
            {
                if(p_oRow.getData(oSrcCell).equals("") == false)
                    applyCompareFlag(oDataCell, iState, false, Double.parseDouble(p_oRow.getData(oSrcCell)) , iDesType == 2 ? oInfoState.getDesValue() : Double.parseDouble(getData(iIndex).getData(oDesCell)));
            }
        }
    }

    /**
     * Writes the flag as true when the relation holds and false otherwise, so a flag set by an
     * earlier update is cleared once the relation stops holding. Example: LT with source 5 and
     * dest 7 sets the LT flag, and a later source of 8 clears it. Equality uses exact double
     * comparison.
     */
    private void applyCompareFlag(GridDataCell oDataCell, int iState
            , boolean isfc // true = foreground compare / false = background compare
            , double source
            , double dest) {

        if(isfc)
        {
            switch(iState) {
                case DIFF_LT: // < 0
                    if(source < dest)   oDataCell.setDrawLTFc(true);
                    else                oDataCell.setDrawLTFc(false);
                    break;

                case DIFF_EQ: // = 0
                    if(source == dest)  oDataCell.setDrawEQFc(true);
                    else                oDataCell.setDrawEQFc(false);
                    break;

                case DIFF_GT: // > 0
                    if(source > dest)   oDataCell.setDrawGTFc(true);
                    else                oDataCell.setDrawGTFc(false);
                    break;
            }
        }
        else
        {
            switch(iState) {
                case DIFF_LT: // < 0
                    if(source < dest)   oDataCell.setDrawLTBc(true);
                    else                oDataCell.setDrawLTBc(false);
                    break;

                case DIFF_EQ: // = 0
                    if(source == dest)  oDataCell.setDrawEQBc(true);
                    else                oDataCell.setDrawEQBc(false);
                    break;

                case DIFF_GT: // > 0
                    if(source > dest)   oDataCell.setDrawGTBc(true);
                    else                oDataCell.setDrawGTBc(false);
                    break;
            }
        }
    }

    /**
     * Expects non-null state info, which calSelfItemOperator checks for. Cells with state
     * comparison switched off are left untouched, and each of the three operator switches runs its
     * own comparison on its own, so one call can refresh up to three flag pairs.
     */
    public void calSelfCellOperator(int p_iRow, GridHeader p_oHeader, GridDataRow p_oRow, GridCell p_oCell) {
        // 새로받은 정보가 해당 항목의 연산작업을 해야할 정보 인지 체크해본다.
        GridInfoStateComp oInfoState = p_oCell.getInfoState();

        if(oInfoState.isUseStateComp() == false) return;

        if(oInfoState.isUseLTCompOP())
        {
            applyStateComp(p_iRow, DIFF_LT,oInfoState, p_oHeader, p_oRow, p_oCell);
        }

        if(oInfoState.isUseEQCompOP())
        {
            applyStateComp(p_iRow, DIFF_EQ,oInfoState, p_oHeader, p_oRow, p_oCell);
        }

        if(oInfoState.isUseGTCompOP())
        {
            applyStateComp(p_iRow, DIFF_GT,oInfoState, p_oHeader, p_oRow, p_oCell);
        }
    }

    /**
     * 해당 위치의 GridDataRow를 가져온다.
     *
     * @param index 가져올 GridDataRow위치
     * @return 해당 위치의 GridDataRow, 범위를 벗어나면 null
     */
    public GridDataRow getData(int index)
    {
        // Any out-of-range index, negative ones included, returns null instead of throwing, so
        // callers must check the result.
        try
        {
            return rows.get(index);
        }
        catch(Exception e){return null;}
    }

    /**
     * Pushes one row's value for one cell into its on-screen control. Returns false without
     * touching the control when the control, column or cell is missing, the column has layout type
     * 2, the row is out of range or the row has no data for the cell. Otherwise it applies
     * type-specific extras, the data itself, comparison colours and the row's widen form, then
     * invalidates the column.
     */
    public boolean setViewData(ICtlBase oCtlCell  // cell 객체 눈에 보이는 형상이 표현된 객체
            , GridLayoutColumn oColumnView // column 객체
            , String p_sCellID // CellID
            , int p_iRow // 대상 행
            , GridLayoutRow p_oRowView // 해당 행에 대한 모든 column과 cell을 관리하는 객체
        )
    {
        if(oCtlCell == null) return false;

        if(oColumnView == null) return false;

        if(oColumnView.m_nLayoutType == 2) return false;

        if(p_iRow < 0 || rows.size() <= p_iRow) return false;

        GridInfoCol oInfoCol = grid.m_oInfoCol;

        GridDataRow row = rows.get(p_iRow);
        if(row == null) return false;


        GridHeader oCellInfoHeader = oColumnView.getColumnInfo().getBodyHeader(); // 공통 정보를 저장할 헤더의 앨라먼트 선언
        GridCell oCell = oCellInfoHeader.getInfoCell().getCell(p_sCellID);
        if(oCell == null) return false;

        int iCellType = oCell.getControlType();
        GridDataCell oDataCell = row.getDataCell(oCell);
        if(oDataCell == null) return false;

        // Control-type extras go in before the data: a change sign, candle values and badge
        // images, chart series, or a linked-form event carrying the cell data.
        switch(iCellType)
        {
            case 2: // CtlChange
                CtlChange ctlChange = (CtlChange)oCtlCell;
                ctlChange.setCaptionSign( oDataCell.getSign() );
                break;

            case 1: // CtlItemLabel
                CtlItemLabel ctlItemLabel = (CtlItemLabel)oCtlCell;
                // Candle values are passed only when the label type has the 4 bit set; e.g. type 5
                // (binary 101) has it and type 3 (binary 011) does not.
                if((ctlItemLabel.getType() & 4) != 0)
                    ctlItemLabel.setCandle(Util.doubleValue( oDataCell.getBase())
                                            , Util.doubleValue(oDataCell.getOpen())
                                            , Util.doubleValue(oDataCell.getHigh())
                                            , Util.doubleValue(oDataCell.getLow())
                                            , Util.doubleValue(oDataCell.getClose())
                    );

                ctlItemLabel.setNewImage(oDataCell.getNews());
                ctlItemLabel.setGonsiImage(oDataCell.getGongsi());
                ctlItemLabel.setForeignEnterImage(oDataCell.getForeignEnterType());

                break;
            case 3: // CtlCellBong
                CtlCellBong ctlChartCell = (CtlCellBong) oCtlCell;

                // Chart values go in a fixed order: base, open, high, low, close, max, min.
                ArrayList<Object> alData = new ArrayList<>();
                alData.add(oDataCell.getBase());
                alData.add(oDataCell.getOpen());
                alData.add(oDataCell.getHigh());
                alData.add(oDataCell.getLow());
                alData.add(oDataCell.getClose());
                alData.add(oDataCell.getMax());
                alData.add(oDataCell.getMin());
                ctlChartCell.procMessage(CtlTableRow.decodeString(""), oCell.getData(), alData);
                break;


            case 8: // CtlLinkForm
                CtlLinkForm ctlLink = (CtlLinkForm) oCtlCell;
                FormManager formManager = ctlLink.getLinkFormMgr();
                if(formManager != null)
                {
                    formManager.fireEvent(grid.getCtlName()
                            , AniRotation.decodeString("")
                            , CtlTableRow.decodeString("")
                            , String.format(
                                    AniRotation.decodeString(""), oDataCell.getData())
                            );
                }
                break;
        }

        // The cell's shared field data is overwritten with this row's values just before the
        // control reads it, so it carries only the row being drawn.
        oCell.getFieldData().strData = oDataCell.getData();
        oCell.getFieldData().bAttrValue = oDataCell.getAttrData();

        // Chart cells (type 3) got their data above and skip the general data message.
        if(oCell.getControlType() != 3)
        {
            if(oCell.getControlType() == 6)
            {
                CtlImage ctlImage = (CtlImage)oCtlCell;
                if(ctlImage.getImageTarget() == 1 || ctlImage.getImageTarget() == 2)
                {
                    // Image targets 1 and 2 load only while the grid is not scrolling; during a
                    // scroll the wait image is shown instead.
                    if (grid.getScrollState() == 0) //스크롤 멈춘상태일때만 이미지 변경
                        oCtlCell.procMessage(CtlTableRow.decodeString(""), row.getData(oCell), oCell.getFieldData());
                    else // 스크롤이 움직일 때는 wait 이미지를 표시한다.
                        ctlImage.showWaitImage();
                }
                else
                    oCtlCell.procMessage(AniRotation.decodeString(""), row.getData(oCell), oCell.getFieldData());
            }
            else
            {
                oCtlCell.procMessage(CtlTableRow.decodeString(""), row.getData(oCell), oCell.getFieldData());

                // 데이터 설정 이후에 Enable/Visible 상태를 다시 설정한다.
                if(iCellType == 4 || iCellType == 5)
                {
                    if(oDataCell.isEnable() == false)
                        oCtlCell.procMessage(AniRotation.decodeString(""), AniRotation.decodeString(""), null );
                    else
                        oCtlCell.procMessage(AniRotation.decodeString(""), CtlTableRow.decodeString(""), null );

                    if(oDataCell.isVisible() == false)
                        oCtlCell.procMessage(CtlTableRow.decodeString(""), CtlTableRow.decodeString(""), null );
                    else
                        oCtlCell.procMessage(CtlTableRow.decodeString(""), AniRotation.decodeString(""), null );
                }
            }
        }

        // The item name is set only when the label has none yet, so an existing name on the
        // control is not overwritten here.
        if( oCell.getControlType() == 1 )
        {
            CtlItemLabel temp = (CtlItemLabel)oCtlCell;
            if(temp.getNameData().equals("") && oDataCell.getName() != null && !oDataCell.getName().equals("")) {
                temp.setNameData(oDataCell.getName());
            }
        }

        // 차등색을 먼저 해제한다.
        oDataCell.setDiffColor( false );

        // equal, high, low시 색 처리
        if(oCell.getInfoState() != null) {
            // Background flags are checked in the order EQ, LT, GT, and each sets the diff colour
            // value, so when several are set the last one checked wins; foreground colours follow
            // the same order through setProperty.
            if(oCell.getInfoState().isUseStateComp()){
                if(oDataCell.isDrawEQBc()) {
                    oDataCell.setDiffColor(true);
                    oDataCell.setDiffColorVal(oCell.getInfoState().getClrEQCompBC());
                }
                if(oDataCell.isDrawLTBc()) {
                    oDataCell.setDiffColor(true);
                    oDataCell.setDiffColorVal(oCell.getInfoState().getClrLTCompBC());
                }

                if(oDataCell.isDrawGTBc()) {
                    oDataCell.setDiffColor(true);
                    oDataCell.setDiffColorVal(oCell.getInfoState().getClrGTCompBC());
                }

                if(oDataCell.isDrawEQFc()) {
                    oCtlCell.setProperty(AniRotation.decodeString(""), oCell.getInfoState().getClrEQCompFC());
                }

                if(oDataCell.isDrawLTFc()) {
                    oCtlCell.setProperty(CtlTableRow.decodeString(""), oCell.getInfoState().getClrLTCompFC());
                }

                if(oDataCell.isDrawGTFc()){
                    oCtlCell.setProperty(AniRotation.decodeString(""), oCell.getInfoState().getClrGTCompFC());
                }
            }
            else{
                // Without state comparison, the row's own foreground colour is used when it is in
                // use, otherwise the cell's configured colour.
                if( oDataCell.isUseFgColor() )
                {
                    oCtlCell.setProperty(CtlTableRow.decodeString(""), oDataCell.getFgColor());
                }
                else
                {
                    oCtlCell.setProperty( AniRotation.decodeString(""), oCell.getFgColor() );
                }
            }
        }
        else
        {
            if( oDataCell.isUseFgColor() )
            {
                oCtlCell.setProperty(CtlTableRow.decodeString(""), oDataCell.getFgColor());
            } else {
                oCtlCell.setProperty(AniRotation.decodeString(""), oCell.getFgColor());
            }
        }

        // 폭확장이 켜져있는 경우 확장 폼을 로드한다.
        if( row.m_bRowWidenStatus )
        {
            // 최초 로드 시에만 초기화 플래그를 넘기고 해제한다.
            if( row.m_bRowWidenInit )
            {
                // The init flag is passed as true only on the first load and then cleared, so
                // later binds of the same row pass false.
                p_oRowView.LoadWidenForm( true, row.m_sRowWidenFormFile, row.m_nRowWidenHeight,
                        row.m_bRowWidenInit, row.m_sWidenInitParam );
                row.m_bRowWidenInit = false;
            }
            else
            {
                p_oRowView.LoadWidenForm( true, row.m_sRowWidenFormFile, row.m_nRowWidenHeight,
                        row.m_bRowWidenInit, row.m_sWidenInitParam );
            }

        }
        else
            p_oRowView.LoadWidenForm( false, row.m_sRowWidenFormFile, row.m_nRowWidenHeight,
                    row.m_bRowWidenInit, row.m_sWidenInitParam );

        // Invalidating the column makes it redraw with the new values.
        oColumnView.invalidate();
        return true;
    }

    /**
     * Resolves the column by cell ID from the row view and delegates; returns false when there is
     * none or it has layout type 2.
     */
    public boolean setViewData(String p_sCellID, int p_iRow, GridLayoutRow p_oRowView) {

        GridLayoutColumn oColumnView = p_oRowView.getColumnView(p_sCellID);
        if(oColumnView == null) return false;

        if(oColumnView.m_nLayoutType == 2) return false;

        return setViewData(oColumnView, p_sCellID, p_iRow, p_oRowView);
    }

    public boolean setViewData(GridLayoutColumn oColumnView, String p_sCellID, int p_iRow, GridLayoutRow p_oRowView) {

        if(oColumnView == null)
            return false;

        if(oColumnView.m_nLayoutType == 2)
            return false;

        // The control is looked up by cell ID within the column; a missing control makes the final
        // overload return false.
        ICtlBase oCtlCell = oColumnView.getCell(p_sCellID);
        return setViewData(oCtlCell, oColumnView, p_sCellID, p_iRow, p_oRowView);
    }

    /**
     * Binds every cell of the column and returns true if at least one bind succeeded; cells come
     * in HashMap key order, which is not fixed.
     */
    public boolean setViewData(GridLayoutColumn oColumnView, int p_iRow, GridLayoutRow p_oRowView) {

        if(oColumnView == null) return false;

        if(oColumnView.m_nLayoutType == 2) return false;

        HashMap<String, Integer> map = oColumnView.getCells();
        if(map == null) return false;

        boolean bResult = false;
        Iterator<String> iteratorKey = map.keySet().iterator();
        while(iteratorKey.hasNext()) {
            String CellID = iteratorKey.next();

            boolean b = setViewData(oColumnView, CellID, p_iRow, p_oRowView);

            if(b) bResult = true;
        }

        return bResult;
    }


    /**
     * 키 셀 값이 같은 행들을 실시간 데이터로 갱신한다.
     *
     * @param p_oData 수신한 데이터 행
     * @param oKeyCell 키 셀
     */
    public void keyUpdateData(GridDataRow p_oData, GridCell oKeyCell)
    {
        // Reads the key from the incoming row; without a key data cell nothing is updated.
        GridDataCell oKeyDataCell = p_oData.getDataCell(oKeyCell);
        if(oKeyDataCell == null) return;

        String sKey = oKeyDataCell.getData();

        // Every row listed under the key is updated, so one real-time record can refresh several
        // rows. Example: key X mapped to [2, 7] merges the record into both rows once each is
        // confirmed to still hold X.
        ArrayList<Integer> alAttribute = m_arrKeySearch.get(sKey);
        if( alAttribute != null )
        {
            int ia  = 0;
            for(  ia = 0 ; ia < alAttribute.size()  ; ++ia )
            {
               int iRow = alAttribute.get(ia);
               final GridDataRow row = getData( iRow );
               if( row != null )
               {
                   GridDataCell oDataCell = row.getDataCell(oKeyCell);
                   // Rechecking the row's key skips positions that no longer hold this key after
                   // rows moved.
                   if( oDataCell != null  && oDataCell.getData().equals( oKeyDataCell.getData() ))
                   {
                       row.setUpdateData( p_oData );

                       // Highlighting and the refresh call happen only for rows the grid reports
                       // as visible; hidden rows still get the merged data.
                       if( grid.isVisibleRow( iRow ) )
                       {
                           if( infoUpdateBC.isHighlightUse() )
                           {
                               if( m_isFirstHighlight )
                               {
                                   m_isFirstHighlight = false;
                                   if( m_isHighlightAble )
                                   {
                                       infoUpdateBC.setHighlightIndex( iRow );
                                   }
                               }
                               infoUpdateBC.setHighLightArrayIndex(iRow );
                               // 잠시 후 하일라이트를 해제한다.
                               grid.postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       if (getInfoUpdateBC(GridDataManager.this) != null)
                                           getInfoUpdateBC(GridDataManager.this).delHighLightArrayIndex(iRow);
                                   }
                               },300L);
                           }
                           grid.checkRealRefresh( iRow );
                       }
                   }
               }
            }
        }
    }

    /**
     * Applies layout info to every cell of a column for one row position, returning true if any
     * cell succeeded.
     */
    public boolean setViewInfo(GridLayoutColumn oColumnView, int p_iRow, GridLayoutRow p_oRowView) {

        if(oColumnView == null) return false;

        if(oColumnView.m_nLayoutType == 2) return false;

        HashMap<String, Integer> map = oColumnView.getCells();

        if(map == null) return false;

        boolean bResult = false;
        Iterator<String> xxx = map.keySet().iterator();
        while(xxx.hasNext()) {
            String keyd = xxx.next();

            boolean b = setViewInfo(oColumnView, keyd, p_iRow, p_oRowView);

            if(b) bResult = true;
        }

        return bResult;
    }

    /**
     * Resolves the column by cell ID from the row view and delegates, with the same false cases as
     * the matching setViewData overload.
     */
    public boolean setViewInfo(String p_sCellID, int p_iRow, GridLayoutRow p_oRowView) {

        GridLayoutColumn oColumnView = p_oRowView.getColumnView(p_sCellID);
        if(oColumnView == null) return false;

        if(oColumnView.m_nLayoutType == 2) return false;

        return setViewInfo(oColumnView, p_sCellID, p_iRow, p_oRowView);
    }

    /**
     * Looks up the control by cell ID inside the column and passes it on; a missing control makes
     * the final overload return false.
     */
    public boolean setViewInfo(GridLayoutColumn oColumnView, String p_sCellID, int p_iRow, GridLayoutRow p_oRowView) {

        if(oColumnView == null) return false;

        if(oColumnView.m_nLayoutType == 2) return false;

        ICtlBase oCtlCell = oColumnView.getCell(p_sCellID);

        return setViewInfo(oCtlCell, oColumnView, p_sCellID, p_iRow, p_oRowView);
    }

    /**
     * Only label controls (type 0) take the image, and every other type returns false. The cell is
     * used without a null check, so the cell ID must exist in the body header.
     */
    public boolean setViewImage(String sCellId, int p_iRow, GridLayoutRow p_oRowView, String sImage) {

        GridLayoutColumn oColumnView = p_oRowView.getColumnView(sCellId);
        if(oColumnView == null) return false;
        if(oColumnView.m_nLayoutType == 2) return false;

        ICtlBase oCtlCell = oColumnView.getCell(sCellId);

        GridCell oCell = oColumnView.getColumnInfo().getBodyHeader().getInfoCell().getCell(sCellId);

        if (oCell.getControlType() == 0)  // 이미지 변경은 우선 라벨만 처리
        {
            ((CtlLabel)oCtlCell).procMessage(CtlTableRow.decodeString(""), sImage, null);
            return true;
        }
        return false;
    }

    /**
     * 데이터를 모두 삭제한다.
     */
    public void removeDatas()
    {
        // Empties the store without destroying the rows.
        rows.clear();
    }

    /**
     * 지정한 위치부터 이후의 모든 데이터 매니저 객체를 삭제한다.
     *
     * @param p_iIndex 파라미터 위치부터 모든 객체를 삭제한다.
     */
    public void removeDatas(int p_iIndex) {
        // Removes from the end down to p_iIndex so the positions below stay where they are, and a
        // p_iIndex at or past the size removes nothing. Example: 8 rows and p_iIndex 5 remove 7, 6
        // and 5.
        for (int i = rows.size() - 1; i >= p_iIndex; i--)
            rows.remove(i);
    }

    /**
     * Removes one position without renumbering the rows after it.
     */
    public void removeData(int p_iIndex) {
        rows.remove(p_iIndex);
    }

    public void calRowOperator() {
    }

    /**
     * 삭제된 Index 이후에 있는 row들의 index를 1씩 줄인다.
     *
     * @param p_iIndex 시작 행번호
     */
    public void discreaseIndex(int p_iIndex) {
        // Lowers stored indices from p_iIndex to the end; deleteRow calls it before the removal so
        // the new values match the later positions.
        int iCurSize = getSize();
        for (int i = p_iIndex; i < iCurSize; i++) {
            GridDataRow row = rows.get(i);
            row.setIndex(row.getIndex() - 1);
        }
    }

    /**
     * 지정한 위치 이후에 있는 row들의 index를 1씩 늘린다.
     *
     * @param p_iIndex 시작 행번호
     */
    public void increaseIndex(int p_iIndex) {
        // Raises stored indices from p_iIndex to the end; addBCData calls it before prepending.
        int iCurSize = getSize();
        for (int i = p_iIndex; i < iCurSize; i++) {
            GridDataRow row = rows.get(i);
            row.setIndex(row.getIndex() + 1); // index + 1
        }
    }


    /**
     * From p_iHeaderRow to the last row, marks each row checked and blanks all its data, while
     * rows above p_iHeaderRow keep theirs. The size is read again on each pass.
     */
    public void clearBodyData(int p_iHeaderRow)
    {
        int iRow = p_iHeaderRow;
        for(; iRow < getSize()  ; ++iRow )
        {
            final GridDataRow row = getData( iRow );
            row.setChecked(true);
            row.setAllData("");
        }
    }

    public void changeRow( int p_iFromIndex, int p_iToIndex )
    {
        // The target is tested against the size before the removal, so a p_iToIndex equal to or
        // past the row count moves the row to the end. Example: with rows a to e, moving 1 to 3
        // removes b and inserts it at position 3 of the shortened list, giving a, c, d, b, e.
        if( p_iToIndex >= rows.size() )
        {
            GridDataRow row = rows.remove(p_iFromIndex);
            rows.add(row);
        }
        else
        {
            GridDataRow row = rows.remove(p_iFromIndex);
            rows.add(p_iToIndex,row);
        }

        // update row index
        int iCurSize = rows.size();
        // All indices are rewritten because a move can shift any row between the two positions.
        for(int i = 0;i < iCurSize; i++) {
            GridDataRow row = rows.get(i);
            row.setIndex(i);
        }
    }

    /**
     * 해당 행의 모든 열에 데이터를 표시한다.
     *
     * @param p_iRow 대상 행
     */
    public void setViewData(int p_iRow, GridLayoutRow p_oRowView) {

        // Binds the row to every column of the row view; the per-column results are not returned.
        ArrayList<GridLayoutColumn> alColumnView = p_oRowView.getColumnViews();
        if(alColumnView == null) return;

        int iSize = alColumnView.size();
        for(int i = 0; i < iSize; i++) {

            GridLayoutColumn oColumnView = alColumnView.get(i);
            setViewData(oColumnView, p_iRow, p_oRowView);
        }
    }

    /**
     * The row and column list are resolved on the calling thread, and the control updates run on
     * the main thread, where view changes must happen. The captured row object is used even if the
     * store changes before the task runs.
     */
    public void setViewInfo(int p_iRow, GridLayoutRow p_oRowView) {
        if( p_iRow < 0 || rows.size() <= p_iRow )	return;

        final GridDataRow row = rows.get( p_iRow );
        if( row == null ) return;

        final ArrayList<GridLayoutColumn> alColumnViews = p_oRowView.getColumnViews();
        if( alColumnViews == null ) return;

        // UI 스레드에서 각 열의 표시 정보를 갱신한다.
        Util.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int iSize = alColumnViews.size();
                for(int i = 0; i < iSize; i++) {

                    GridLayoutColumn oColumnView = alColumnViews.get(i);
                    setViewInfo(oColumnView, row);
                }
            }
        });
    }


    /**
     * Sets the column's visibility from the column info (0 means visible, any other value gone)
     * and applies each cell's layout to its control, returning true if any cell succeeded. The
     * visibility is set once per cell, with the same value each time.
     */
    public boolean setViewInfo(GridLayoutColumn oColumnView, final GridDataRow oDataRow) {

        if(oColumnView == null) return false;

        if(oColumnView.m_nLayoutType == 2) return false;

        HashMap<String, Integer> map = oColumnView.getCells();
        if(map == null) return false;

        if(oDataRow == null) return false;

        boolean bResult = false;
        Iterator<String> xxx = map.keySet().iterator();
        // The column info supplies the visibility flag for this column's index.
        GridInfoCol oInfoCol = grid.m_oInfoCol;
        GridInfoCell oInfoCell = oColumnView.getColumnInfo().getBodyHeader().getInfoCell();
        while(xxx.hasNext()) {
            String keyd = xxx.next();

            ICtlBase oCtlBase = oColumnView.getCell(keyd);

            GridCell oCell = oInfoCell.getCell(keyd);

            oColumnView.setVisibility(oInfoCol.getVisible(oColumnView.getColIndex()) == 0 ? View.VISIBLE : View.GONE);

            boolean b = setViewInfo(oCtlBase, oCell, oDataRow);

            if(b) bResult = true;
        }

        return bResult;
    }

    /**
     * Unlike the position-based overload, this one takes the row object directly, does no range
     * check and also applies vertical and horizontal alignment when the cell defines them.
     */
    public boolean setViewInfo(ICtlBase pCtl, GridCell pCell, GridDataRow dataRow) {
        if(pCtl == null) return false;
        if(pCell == null) return false;

        int type = pCell.getControlType();
        GridDataCell oDataCell = dataRow.getDataCell(pCell);
        if(oDataCell == null) return false;

        // Show 처리
        int iRowShow = oDataCell.isShow();
        // The script-driven show state applies only when the grid enables it; 0 picks one
        // visibility value and any other value picks the other.
        if(grid.m_isUseScriptShow)
        {
            if(iRowShow == 0)   pCtl.setVisible(CtlTableRow.decodeString(""));
            else                pCtl.setVisible(AniRotation.decodeString(""));
        }

        // VAlign 지정
        if(pCell.getVAlign() != null && pCell.getVAlign().length() > 0 )
        {
            pCtl.setProperty(CtlTableRow.decodeString(""), pCell.getVAlign());
        }

        // HAlign 지정
        if(pCell.getHAlign() != null && pCell.getHAlign().length() > 0 )
        {
            pCtl.setProperty(AniRotation.decodeString(""), pCell.getHAlign());
        }

        switch(type) {
            case 0: // CtlLabel
                CtlLabel oLabel = (CtlLabel) pCtl;
                // An empty row image falls back to the cell's background image.
                String sImg = oDataCell.getImage();
                if(sImg.equals("")) sImg = pCell.getBackgroundImage();
                String sBgClr = oDataCell.getFgColor();

                pCtl.procMessage(CtlTableRow.decodeString(""), sImg, null);
                pCtl.procMessage(AniRotation.decodeString(""), sBgClr, null);

                // LABEL cell 인 경우에도 아이템 코드를 설정한다.
                if(!"".equals(grid.m_sItemCodeCellID))
                {
                    // With an item-code cell configured, the label also gets this row's item code
                    // from that cell.
                    GridCell pItemCode = grid.getBodyCellFromID(grid.m_sItemCodeCellID);
                    oLabel.m_sItemCode = dataRow.getDataCell(pItemCode).getData();
                }
                break;

            case 1: // CtlItemLabel
                CtlItemLabel tempItemLabel = (CtlItemLabel) pCtl;
                if((tempItemLabel.getType() & 4) != 0)
                {
                    // Single-line display depends on whether the grid is in single mode, and it is
                    // set only for labels that also receive candle values.
                    if(grid.isSingle())
                        tempItemLabel.setOneLineDisp(CtlTableRow.decodeString(""));
                    else
                        tempItemLabel.setOneLineDisp(AniRotation.decodeString(""));
                    tempItemLabel.setCandle(Util.doubleValue(oDataCell.getBase()), Util.doubleValue(oDataCell.getOpen()), Util.doubleValue(oDataCell.getHigh()), Util.doubleValue(oDataCell.getLow()), Util.doubleValue(oDataCell.getClose()));
                }
                tempItemLabel.setNewImage(oDataCell.getNews());
                tempItemLabel.setGonsiImage(oDataCell.getGongsi());
                tempItemLabel.setForeignEnterImage(oDataCell.getForeignEnterType());

                break;

            case 2: // CtlChange
                CtlChange ctlChange = (CtlChange)pCtl;
                ctlChange.setCaptionSign( oDataCell.getSign() );

                if(!"".equals(grid.m_sItemCodeCellID))
                {
                    GridCell pItemCode = grid.getBodyCellFromID(grid.m_sItemCodeCellID);
                    ctlChange.m_sItemCode = dataRow.getDataCell(pItemCode).getData();
                }
                break;


            case 3: // CtlCellBong
                CtlCellBong ctlChartCell = (CtlCellBong) pCtl;

                ArrayList<Object> alData = new ArrayList<>();
                alData.add(oDataCell.getBase());
                alData.add(oDataCell.getOpen());
                alData.add(oDataCell.getHigh());
                alData.add(oDataCell.getLow());
                alData.add(oDataCell.getClose());
                alData.add(oDataCell.getMax());
                alData.add(oDataCell.getMin());

                ctlChartCell.procMessage(CtlTableRow.decodeString(""), pCell.getData(), alData);
                ctlChartCell.setEnable(oDataCell.isEnable() ? AniRotation.decodeString("") : CtlTableRow.decodeString("") );
                break;

            case 4: // CtlChkButton
                ((CtlChkButton)pCtl).procMessage(AniRotation.decodeString(""),oDataCell.isEnable() ? CtlTableRow.decodeString(""):AniRotation.decodeString(""),null);
                break;

            case 5: // CtlButton
                ((CtlButton)pCtl).setVisible(oDataCell.isVisible() ?  CtlTableRow.decodeString(""):AniRotation.decodeString(""));
                break;
            case 8: // CtlLinkForm
                CtlLinkForm ctlLink = (CtlLinkForm) pCtl;
                FormManager formManager = ctlLink.getLinkFormMgr();
                if(formManager != null)
                {
                    formManager.fireEvent(grid.getCtlName()
                            , CtlTableRow.decodeString("")
                            , AniRotation.decodeString("")
                            , String.format(
                                    CtlTableRow.decodeString(""), oDataCell.getData())
                            );
                }
                break;
        }

        // A configured string mask is set on the control before the data message is sent.
        if(pCell.getStrMask() != null)
            pCtl.setProperty(AniRotation.decodeString(""), pCell.getStrMask());

        pCell.getFieldData().strData = oDataCell.getData();
        pCell.getFieldData().bAttrValue = oDataCell.getAttrData();

        // Chart cells got their data in the switch above and skip this general message.
        if(pCell.getControlType() != 3)
        {
            pCtl.procMessage(CtlTableRow.decodeString(""), dataRow.getData(pCell), pCell.getFieldData());

            // 데이터 설정 이후에 Enable/Visible 상태를 다시 설정한다.
            if(type == 4 || type == 5)
            {

                if(oDataCell.isEnable() == false)
                    pCtl.procMessage(AniRotation.decodeString(""), AniRotation.decodeString(""), null );
                else
                    pCtl.procMessage(AniRotation.decodeString(""), CtlTableRow.decodeString(""), null );

                if(oDataCell.isVisible() == false)
                    pCtl.procMessage(CtlTableRow.decodeString(""), CtlTableRow.decodeString(""), null );
                else
                    pCtl.procMessage(CtlTableRow.decodeString(""), AniRotation.decodeString(""), null );
            }
        }

        if( pCell.getControlType() == 1 )
        {
            CtlItemLabel temp = (CtlItemLabel)pCtl;
            if( temp.getNameData().equals("") && oDataCell.getName() != null && !oDataCell.getName().equals("") )
            {
                temp.setNameData( oDataCell.getName() );
            }
        }
        // 차등색을 먼저 해제한다.
        oDataCell.setDiffColor( false );

        // equal, high, low시 색 처리
        if(pCell.getInfoState() != null) {
            if(pCell.getInfoState().isUseStateComp()){
                if(oDataCell.isDrawEQBc()) {
                    oDataCell.setDiffColor(true);
                    oDataCell.setDiffColorVal(pCell.getInfoState().getClrEQCompBC());
                }
                if(oDataCell.isDrawLTBc()) {
                    oDataCell.setDiffColor(true);
                    oDataCell.setDiffColorVal(pCell.getInfoState().getClrLTCompBC());
                }

                if(oDataCell.isDrawGTBc()) {
                    oDataCell.setDiffColor(true);
                    oDataCell.setDiffColorVal(pCell.getInfoState().getClrGTCompBC());
                }
                if(oDataCell.isDrawEQFc()) {
                    pCtl.setProperty(AniRotation.decodeString(""), pCell.getInfoState().getClrEQCompFC());
                }
                if(oDataCell.isDrawLTFc()) {
                    pCtl.setProperty(CtlTableRow.decodeString(""), pCell.getInfoState().getClrLTCompFC());
                }
                if(oDataCell.isDrawGTFc()){
                    pCtl.setProperty(AniRotation.decodeString(""), pCell.getInfoState().getClrGTCompFC());
                }
            }
            else{
                // Here the fallback is the data cell's original foreground colour instead of the
                // cell's configured one used in the branch below and in setViewData.
                if( oDataCell.isUseFgColor() )
                {
                    pCtl.setProperty( CtlTableRow.decodeString(""),  oDataCell.getFgColor() );
                }
                else
                {
                    pCtl.setProperty( AniRotation.decodeString(""), oDataCell.getOrgFgColor() );
                }
            }
        }
        else
        {
            if( oDataCell.isUseFgColor() )
            {
                pCtl.setProperty(  CtlTableRow.decodeString("") , oDataCell.getFgColor() );
            }
            else
                pCtl.setProperty( AniRotation.decodeString("") , pCell.getFgColor() );
        }

        return true;
    }

    /**
     * Position-based variant: it checks the row position and cell the same way setViewData does,
     * sets the column's visibility from the column info and then styles the control. It does not
     * apply alignment.
     */
    public boolean setViewInfo(ICtlBase pCtl, GridLayoutColumn oColumnView, String p_sCellID, int p_iRow, GridLayoutRow p_oRowView) {
        if(pCtl == null) return false;

        if(oColumnView == null) return false;

        if(oColumnView.m_nLayoutType == 2) return false;

        if(p_iRow < 0 || rows.size() <= p_iRow) return false;

        GridInfoCol oInfoCol = grid.m_oInfoCol;

        GridDataRow row = rows.get(p_iRow);
        if(row == null) return false;

        GridHeader oCellInfoHeader = oColumnView.getColumnInfo().getBodyHeader(); // 공통 정보를 저장할 헤더의 앨라먼트 선언

        GridInfoCell oInfoCell = oCellInfoHeader.getInfoCell();
        GridCell pCell = oInfoCell.getCell(p_sCellID);
        if(pCell == null) return false;

        int type = pCell.getControlType();
        GridDataCell oDataCell = row.getDataCell(pCell);
        if(oDataCell == null) return false;

        // 0 in the column info shows the column, and any other value hides it without keeping its
        // space.
        if(oInfoCol.getVisible(oColumnView.getColIndex()) == 0) oColumnView.setVisibility(View.VISIBLE);
        else oColumnView.setVisibility(View.GONE);

        int iRowShow = oDataCell.isShow();
        if(grid.m_isUseScriptShow)
        {
            if(iRowShow == 0)	pCtl.setVisible(CtlTableRow.decodeString(""));
            else				pCtl.setVisible(AniRotation.decodeString(""));
        }

        switch(type) {
            case 0: // CtlLabel
                CtlLabel oLabel = (CtlLabel) pCtl;
                String sImg = oDataCell.getImage();
                if(sImg.equals("")) sImg = pCell.getBackgroundImage();
                String sBgClr = oDataCell.getFgColor();

                pCtl.procMessage(CtlTableRow.decodeString(""), sImg, null);
                pCtl.procMessage(AniRotation.decodeString(""), sBgClr, null);

                // LABEL cell 인 경우에도 아이템 코드를 설정한다.
                if(!"".equals(grid.m_sItemCodeCellID))
                {
                    GridCell pItemCode = grid.getBodyCellFromID(grid.m_sItemCodeCellID);
                    oLabel.m_sItemCode = row.getDataCell(pItemCode).getData();
                }
                break;

            case 1: // CtlItemLabel
                CtlItemLabel tempItemLabel = (CtlItemLabel) pCtl;
                if((tempItemLabel.getType() & 4) != 0)
                {
                    if(grid.isSingle())
                        tempItemLabel.setOneLineDisp(CtlTableRow.decodeString(""));
                    else
                        tempItemLabel.setOneLineDisp(AniRotation.decodeString(""));
                    tempItemLabel.setCandle(Util.doubleValue(oDataCell.getBase()), Util.doubleValue(oDataCell.getOpen()), Util.doubleValue(oDataCell.getHigh()), Util.doubleValue(oDataCell.getLow()), Util.doubleValue(oDataCell.getClose()));
                }
                tempItemLabel.setNewImage(oDataCell.getNews());
                tempItemLabel.setGonsiImage(oDataCell.getGongsi());
                tempItemLabel.setForeignEnterImage(oDataCell.getForeignEnterType());

                break;

            case 2: // CtlChange
                CtlChange ctlChange = (CtlChange)pCtl;
                ctlChange.setCaptionSign( oDataCell.getSign() );
                if(!"".equals(grid.m_sItemCodeCellID))
                {
                    GridCell pItemCode = grid.getBodyCellFromID(grid.m_sItemCodeCellID);
                    ctlChange.m_sItemCode = row.getDataCell(pItemCode).getData();
                }
                break;

            case 3: // CtlCellBong
                CtlCellBong ctlChartCell = (CtlCellBong) pCtl;

                ArrayList<Object> alData = new ArrayList<>();
                alData.add(oDataCell.getBase());
                alData.add(oDataCell.getOpen());
                alData.add(oDataCell.getHigh());
                alData.add(oDataCell.getLow());
                alData.add(oDataCell.getClose());
                alData.add(oDataCell.getMax());
                alData.add(oDataCell.getMin());

                ctlChartCell.procMessage(CtlTableRow.decodeString(""), pCell.getData(), alData);
                ctlChartCell.setEnable(oDataCell.isEnable() ? AniRotation.decodeString("") : CtlTableRow.decodeString("") );
                break;

            case 8: // CtlLinkForm
                CtlLinkForm ctlLink = (CtlLinkForm) pCtl;
                FormManager formManager = ctlLink.getLinkFormMgr();
                if(formManager != null)
                {
                    formManager.fireEvent(grid.getCtlName()
                            , CtlTableRow.decodeString("")
                            , AniRotation.decodeString("")
                            , String.format(
                                    CtlTableRow.decodeString(""), oDataCell.getData())
                            );
                }
                break;

            case 4: // CtlChkButton
                ((CtlChkButton)pCtl).procMessage(AniRotation.decodeString(""),oDataCell.isEnable() ? CtlTableRow.decodeString(""):AniRotation.decodeString(""),null);
                break;

            case 5: // CtlButton
                ((CtlButton)pCtl).setVisible(oDataCell.isVisible() ?  CtlTableRow.decodeString(""):AniRotation.decodeString(""));
                break;
        }

        if(pCell.getStrMask() != null)
            pCtl.setProperty(AniRotation.decodeString(""), pCell.getStrMask());

        pCell.getFieldData().strData = oDataCell.getData();
        pCell.getFieldData().bAttrValue = oDataCell.getAttrData();

        if(pCell.getControlType() != 3)
        {
            // As in the other overloads, only non-chart cells receive the general data message.
            pCtl.procMessage(CtlTableRow.decodeString(""), row.getData(pCell), pCell.getFieldData());

            // 데이터 설정 이후에 Enable/Visible 상태를 다시 설정한다.
            if(type == 4 || type == 5)
            {
                if(oDataCell.isEnable() == false)
                    pCtl.procMessage(AniRotation.decodeString(""), AniRotation.decodeString(""), null );
                else
                    pCtl.procMessage(AniRotation.decodeString(""), CtlTableRow.decodeString(""), null );

                if(oDataCell.isVisible() == false)
                    pCtl.procMessage(CtlTableRow.decodeString(""), CtlTableRow.decodeString(""), null );
                else
                    pCtl.procMessage(CtlTableRow.decodeString(""), AniRotation.decodeString(""), null );
            }
        }

        if( pCell.getControlType() == 1 )
        {
            CtlItemLabel temp = (CtlItemLabel)pCtl;
            if(temp.getNameData().equals("") && oDataCell.getName() != null && !oDataCell.getName().equals("")) {
                temp.setNameData(oDataCell.getName());
            }
        }

        // 차등색을 먼저 해제한다.
        oDataCell.setDiffColor( false );

        // equal, high, low시 색 처리
        if(pCell.getInfoState() != null) {
            if(pCell.getInfoState().isUseStateComp()){
                if(oDataCell.isDrawEQBc()) {
                    oDataCell.setDiffColor(true);
                    oDataCell.setDiffColorVal(pCell.getInfoState().getClrEQCompBC());
                }
                if(oDataCell.isDrawLTBc()) {
                    oDataCell.setDiffColor(true);
                    oDataCell.setDiffColorVal(pCell.getInfoState().getClrLTCompBC());
                }

                if(oDataCell.isDrawGTBc()) {
                    oDataCell.setDiffColor(true);
                    oDataCell.setDiffColorVal(pCell.getInfoState().getClrGTCompBC());
                }
                if(oDataCell.isDrawEQFc()) {
                    pCtl.setProperty(AniRotation.decodeString(""), pCell.getInfoState().getClrEQCompFC());
                }
                if(oDataCell.isDrawLTFc()) {
                    pCtl.setProperty(CtlTableRow.decodeString(""), pCell.getInfoState().getClrLTCompFC());
                }
                if(oDataCell.isDrawGTFc()){
                    pCtl.setProperty(AniRotation.decodeString(""), pCell.getInfoState().getClrGTCompFC());
                }
            }
            else{
                if( oDataCell.isUseFgColor() )
                {
                    pCtl.setProperty( CtlTableRow.decodeString(""),  oDataCell.getFgColor() );
                }
                else
                {
                    pCtl.setProperty( AniRotation.decodeString(""), oDataCell.getOrgFgColor() );
                }
            }
        }
        else
        {
            if( oDataCell.isUseFgColor() )
            {
                pCtl.setProperty(  CtlTableRow.decodeString("") , oDataCell.getFgColor() );
            }
            else
                pCtl.setProperty( AniRotation.decodeString("") , pCell.getFgColor() );
        }

        return true;
    }

    /**
     * Sorts the rows below the frozen rows by one cell and writes the result back into the same
     * store. Nothing happens when there are no rows below the frozen ones.
     */
    public void doSort(GridCell p_oCell, int p_iSortType, int p_iType, int p_iAttr, String p_sCellID)
    {
        if(rows.size() > infoDefault.getFrozenRow())
        {
            int iFrozenRow = infoDefault.getFrozenRow();
            Vector vSort = new Vector<>();
            Vector vMemo = new Vector<>();
            // Working copy, so the store is overwritten only after sorting; the frozen prefix is
            // then dropped from the copy.
            vSort.addAll(rows);

            // 고정행은 정렬 대상에서 제외한다.
            for(int i = 0; i < iFrozenRow; i++)
                vSort.remove(0);

            // 메모 행은 정렬 대상에서 빼서 뒤에 붙인다.
            if(p_iSortType != SORT_ORG)
            {
                // i is stepped back after each removal so the row that moves into position i is
                // not skipped. Memo rows keep their relative order.
                for(int i = 0; i < vSort.size(); i++)
                {
                    GridDataRow row = (GridDataRow) vSort.get(i);
                    if(row.isMemo())
                    {
                        vSort.remove(i);
                        i--;
                        vMemo.add(row);
                    }
                }
            }

            // Type and attribute are set for all three sort kinds, and the cell ID only for
            // ascending and descending.
            comparator.setType(p_iType);
            comparator.setAttr(p_iAttr);
            // A sort kind outside the three sorts nothing but still moves memo rows to the end.
            switch(p_iSortType)
            {
                case SORT_AST:
                    comparator.setCellId(p_sCellID);
                    comparator.setCell(p_oCell);
                    Collections.sort(vSort, comparator);
                    // The comparator's order is reversed to give the ascending kind.
                    Collections.reverse(vSort);
                    break;
                case SORT_DST:
                    comparator.setCellId(p_sCellID);
                    comparator.setCell(p_oCell);
                    Collections.sort(vSort, comparator);
                    break;
                case SORT_ORG:
                    comparator.setOrigin();
                    comparator.setCell(p_oCell);
                    Collections.sort(vSort, comparator);
                    break;
            }

            // Sorted rows go back right after the frozen rows, and memo rows then fill the tail.
            // Example: one frozen row with rows F, A, M, B, where M is a memo, gives F, then A and
            // B in sorted order, then M.
            for(int i = 0; i < vSort.size(); i++)
                rows.set(i + iFrozenRow, (GridDataRow) vSort.get(i));

            int iMemoStart = iFrozenRow + vSort.size();
            for(int i = 0; i < vMemo.size(); i++)
                rows.set(i + iMemoStart, (GridDataRow) vMemo.get(i));

            vSort.clear();
            vMemo.clear();
        }
    }

    // 뒤에서부터 두 개의 키로 번갈아 XOR하여 문자열을 복원한다.
    public static String decodeString(String p_sText)
    {
        // Walks backwards from the last character in pairs: the last character takes the first key
        // and the one before it the second, so which key index 0 gets depends on the length.
        // Example: for length 3, index 2 takes the first key, index 1 the second and index 0 the
        // first.
        int iLength = p_sText.length();
        char[] chars = new char[iLength];
        int i = iLength - 1;
        while(i >= 0)
        {
            chars[i] = (char) (p_sText.charAt(i) ^ 0x44);
            int j = i - 1;
            // An odd length ends here after index 0 has taken the first key; an even length ends
            // when i drops below zero.
            if(j < 0) break;
            chars[j] = (char) (p_sText.charAt(j) ^ 0x33);
            i = j - 1;
        }
        return new String(chars);
    }
}
