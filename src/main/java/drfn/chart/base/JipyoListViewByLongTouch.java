/*
 * Inflates an indicator checklist, found by resource name, centers it in the given layout, and
 * adds one checkbox per title. Toggling a BLOCK_JIPYO title adds or removes a whole block, and
 * toggling a GRAPH_JIPYO title adds or removes a graph. Each toggle repaints. The chart is read
 * from COMUtil._neoChart once, here, so a later change of selected chart does not retarget the
 * existing checkboxes.
 */
package drfn.chart.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import drfn.chart.NeoChart2;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.util.COMUtil;

/**
 * 차트를 길게 누르면 뜨는 지표 목록. 체크하면 선택된 차트에 지표를 붙이고 풀면 뗀다.
 * 레이아웃 chart_jipyolistbylongtouch (목록 jipyolist, 닫기 버튼 frameabtnfunction).
 */
public class JipyoListViewByLongTouch {
	/** 따로 블럭을 만드는 지표 */
	private static final String[] BLOCK_JIPYO = { "거래량", "Band %B", "Kagi" };
	/** 가격 블럭에 겹쳐 그리는 지표 */
	private static final String[] GRAPH_JIPYO = { "주가이동평균", "GoldenDeadCross신호", "GoldenDeadCrossEMA신호", "MACDBaseLine신호",
			"CCIOverSoldOverBought신호", "SonarMomentumSignal신호" };

	public JipyoListViewByLongTouch(Context context, RelativeLayout layout) {
		int layoutId = context.getResources().getIdentifier("chart_jipyolistbylongtouch", "layout", context.getPackageName());
		View root = LayoutInflater.from(context).inflate(layoutId, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(root, lp);

		int listId = context.getResources().getIdentifier("jipyolist", "id", context.getPackageName());
		LinearLayout list = (LinearLayout) root.findViewById(listId);
		final NeoChart2 chart = COMUtil._neoChart;
		for (final String title : BLOCK_JIPYO)
			list.addView(makeItem(context, chart, title, true));
		for (final String title : GRAPH_JIPYO)
			list.addView(makeItem(context, chart, title, false));
		COMUtil.setGlobalFont(root);
	}

	/**
	 * Only graphs in basic_block count, matched by graph title; a null chart or block counts as
	 * absent.
	 */
	private static boolean hasGraph(NeoChart2 chart, String title) {
		if (chart == null || chart.basic_block == null)
			return false;
		for (AbstractGraph g : chart.basic_block.getGraphs()) {
			if (g.getGraphTitle().equals(title))
				return true;
		}
		return false;
	}

	private View makeItem(Context context, final NeoChart2 chart, final String title, final boolean isBlock) {
		CheckBox cb = new CheckBox(context);
		cb.setText(title);
		// With no chart every box starts unchecked and disabled, so the user cannot reach the
		// listener, which would dereference the null chart.
		cb.setChecked(chart != null && (isBlock ? chart.checkBlock(title) : hasGraph(chart, title)));
		cb.setEnabled(chart != null);
		// The listener is attached after setChecked, so setting the initial state adds or removes
		// nothing.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (isBlock) {
					if (checked)
						chart.addBlock(title);
					else
						chart.removeBlock(title);
				} else {
					if (checked)
						chart.addGraph(title);
					else
						chart.removeGraph(title);
				}
				chart.repaintAll();
			}
		});
		return cb;
	}
}
