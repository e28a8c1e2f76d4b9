package com.elrivia.corelib.control.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;

import java.util.ArrayList;

/**
 * 그리드의 한 행 뷰: 보이는 열마다 GridLayoutColumn 을 가로로 놓고, 그 아래에 행 확장 폼(LoadWidenForm) 자리를 둔다.
 * 끌어 옮기기(GridListView) 동안 행 그림, 자리 벌리기를 제공한다.
 */
public class GridLayoutRow extends LinearLayout
{
	public int								m_nPosition		= -1;
	private CtlGrid							m_oGrid;
	private int								m_nLayoutType;
	private LinearLayout					m_oColumnLayout;
	private FrameLayout						m_oWidenLayout;
	private ArrayList<GridLayoutColumn>		m_arrColumns	= new ArrayList<GridLayoutColumn>();
	private FormManager						m_oWidenForm	= null;
	private String							m_sWidenFile	= "";
	private int								m_nColumnHeight	= 0;

	/**
	 * @param layoutType	GridLayoutColumn.LAYOUT_BODY 또는 LAYOUT_HEADER
	 * @param headerIndex	머리 행일 때 GridColumn.TOP / FOOT
	 */
	public GridLayoutRow(Context context, CtlGrid grid, int layoutType, int headerIndex)
	{
		super(context);
		m_oGrid = grid;
		m_nLayoutType = layoutType;
		setOrientation(LinearLayout.VERTICAL);

		m_oColumnLayout = new LinearLayout(context);
		m_oColumnLayout.setOrientation(LinearLayout.HORIZONTAL);
		GridInfoCol infoCol = grid.m_oInfoCol;
		int height = 0;
		for (int i = 0; i < infoCol.getColumnCount(); i++)
		{
			GridColumn column = infoCol.getColumn(i);
			GridLayoutColumn columnView = new GridLayoutColumn(context, grid, column, i, layoutType, headerIndex);
			height = Math.max(height, columnView.getColumnHeight());
			m_arrColumns.add(columnView);
			m_oColumnLayout.addView(columnView, new LinearLayout.LayoutParams(columnView.getColumnWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			if (infoCol.getVisible(i) != 0)
				columnView.setVisibility(View.GONE);
		}
		m_nColumnHeight = height;
		addView(m_oColumnLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

		m_oWidenLayout = new FrameLayout(context);
		m_oWidenLayout.setVisibility(View.GONE);
		addView(m_oWidenLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	public ArrayList<GridLayoutColumn> getColumnViews()
	{
		return m_arrColumns;
	}

	/** 셀 이름이 있는 열. 없으면 null. */
	public GridLayoutColumn getColumnView(String cellID)
	{
		for (GridLayoutColumn column : m_arrColumns)
		{
			if (column.getCells().containsKey(cellID))
				return column;
		}
		return null;
	}

	/**
	 * 행 아래에 확장 폼을 보이거나 숨긴다. 처음 보일 때(또는 파일이 바뀌면) 폼 파일을 불러 param 으로 연다.
	 */
	public void LoadWidenForm(boolean show, String formFile, int height, boolean init, String param)
	{
		if (!show || formFile == null || formFile.length() == 0)
		{
			m_oWidenLayout.setVisibility(View.GONE);
			return;
		}
		if (m_oWidenForm == null || init || !formFile.equals(m_sWidenFile))
		{
			closeWidenForm();
			Context context = getContext();
			FormManager form = (context instanceof Activity)
					? FormFactory.getFormManager((Activity)context, m_oGrid.m_oFormMgr, null, formFile) : null;
			if (form == null)
				return;
			m_oWidenForm = form;
			m_sWidenFile = formFile;
			if (form.getLayout() != null && form.getLayout().getParent() == null)
				m_oWidenLayout.addView(form.getLayout());
			form.loadForm(param == null ? "" : param);
		}
		ViewGroup.LayoutParams params = m_oWidenLayout.getLayoutParams();
		params.height = height;
		m_oWidenLayout.setLayoutParams(params);
		m_oWidenLayout.setVisibility(View.VISIBLE);
	}

	private void closeWidenForm()
	{
		if (m_oWidenForm == null)
			return;
		m_oWidenLayout.removeAllViews();
		FormFactory.destroyForm(m_oWidenForm);
		m_oWidenForm = null;
		m_sWidenFile = "";
	}

	/** 끌 때 보일 영역(열 부분)을 이 뷰 좌표로 rect 에 넣는다. */
	public void getDragRect(Rect rect, boolean columnsOnly)
	{
		View target = columnsOnly ? m_oColumnLayout : this;
		rect.set(0, 0, Math.max(1, target.getWidth()), Math.max(1, target.getHeight()));
	}

	/** 끌 때 보일 행 그림 */
	public Bitmap getDragDrawingCache(boolean columnsOnly)
	{
		View target = columnsOnly ? m_oColumnLayout : this;
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, target.getWidth()), Math.max(1, target.getHeight()), Bitmap.Config.ARGB_8888);
		target.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 끄는 동안의 행 모양.
	 * @param visible	행 내용을 보일지(끌고 있는 행 자신은 숨긴다)
	 * @param gap		놓일 자리를 벌릴지: height 가 양수면 위, 음수면 아래로 그만큼 벌린다
	 * @param reset		원래 모양으로
	 * @param height	끌고 있는 행 자신이면 남길 높이, 벌릴 자리면 벌릴 높이
	 */
	public void setLayoutDragItem(boolean visible, boolean gap, boolean reset, int height)
	{
		ViewGroup.LayoutParams params = m_oColumnLayout.getLayoutParams();
		params.height = (!reset && !visible) ? height : m_nColumnHeight;
		m_oColumnLayout.setLayoutParams(params);
		m_oColumnLayout.setVisibility((reset || visible) ? View.VISIBLE : View.INVISIBLE);
		if (!reset && gap)
			setPadding(0, Math.max(0, height), 0, Math.max(0, -height));
		else
			setPadding(0, 0, 0, 0);
	}

	public void destroy()
	{
		closeWidenForm();
		for (GridLayoutColumn column : m_arrColumns)
			column.destroy();
		m_arrColumns.clear();
		m_oGrid = null;
	}
}
