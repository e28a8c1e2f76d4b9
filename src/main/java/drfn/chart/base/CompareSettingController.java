/*
 * Builds a settings row for compare-chart line thickness, made of a caption and a point label.
 * Clicking the row opens a LineDialog with range 1 to 5, and this controller is its parent.
 * updateValue sets that thickness on every draw tool in the chart's basic block and repaints.
 */
package drfn.chart.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import drfn.chart.NeoChart2;
import drfn.chart.draw.DrawTool;
import drfn.chart.graph.AbstractGraph;

/**
 * 비교차트 설정 줄: 비교 선들의 굵기. 고르면 LineDialog 가 updateValue 를 불러
 * 기본 블럭의 모든 선에 적용한다.
 */
public class CompareSettingController extends LinearLayout {
	private final NeoChart2 m_chart;
	private final TextView m_tvLine;
	private final TextView m_tvPt;

	public CompareSettingController(Context context, NeoChart2 chart) {
		super(context);
		m_chart = chart;
		m_tvLine = new TextView(context);
		m_tvLine.setText("선 굵기");
		m_tvPt = new TextView(context);
		m_tvPt.setText("1pt");
		addView(m_tvLine, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		addView(m_tvPt);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LineDialog dlg = new LineDialog(getContext(), 1, 5, m_tvLine, m_tvPt);
				dlg.setParent(CompareSettingController.this);
				dlg.show();
			}
		});
	}

	/**
	 * The argument is ignored and the thickness comes from m_tvLine's tag, so a tag "3" sets every
	 * line to 3 while a non-numeric tag throws NumberFormatException. A null tag or a missing
	 * basic block leaves the lines unchanged.
	 */
	public void updateValue(Object value) {
		Object tag = m_tvLine.getTag();
		if (tag == null || m_chart.basic_block == null)
			return;
		int t = Integer.parseInt(tag.toString());
		for (AbstractGraph g : m_chart.basic_block.getGraphs()) {
			for (DrawTool dt : g.getDrawTool())
				dt.setLineT(t);
		}
		m_chart.repaintAll();
	}
}
