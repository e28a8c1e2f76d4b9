package drfn.chart.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import drfn.chart.NeoChart2;
import drfn.chart.draw.DrawTool;
import drfn.chart.graph.AbstractGraph;

/**
 * 지표 설정 줄: 그래프 선 굵기. 굵기 글자를 누르면 LineDialog 가 뜨고,
 * 고르면 LineDialog 가 updateValue 를 불러 그래프의 모든 선에 적용한다.
 */
public class JipyoControlSetUI extends LinearLayout {
	private final NeoChart2 m_chart;
	private final AbstractGraph m_graph;
	private final TextView m_tvLine;
	private final TextView m_tvPt;

	public JipyoControlSetUI(Context context, NeoChart2 chart, AbstractGraph graph) {
		super(context);
		m_chart = chart;
		m_graph = graph;
		m_tvLine = new TextView(context);
		m_tvLine.setText(graph.getGraphTitle());
		m_tvPt = new TextView(context);
		int t = graph.getDrawTool().size() > 0 ? graph.getDrawTool().get(0).getLineT() : 1;
		m_tvPt.setText(t + "pt");
		addView(m_tvLine, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		addView(m_tvPt);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LineDialog dlg = new LineDialog(getContext(), 1, 5, m_tvLine, m_tvPt);
				dlg.setParent(JipyoControlSetUI.this);
				dlg.show();
			}
		});
	}

	/** LineDialog 가 고른 굵기(m_tvLine 의 tag)를 그래프 선에 적용한다. */
	public void updateValue(Object value) {
		Object tag = m_tvLine.getTag();
		if (tag == null)
			return;
		int t = Integer.parseInt(tag.toString());
		for (DrawTool dt : m_graph.getDrawTool())
			dt.setLineT(t);
		m_chart.repaintAll();
	}
}
