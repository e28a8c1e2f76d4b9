/*
 * Builds and shows a dialog for the chart's currently selected analysis tool, with a row of preset
 * color buttons and a thickness row that opens LineDialog. Each color tap, and each thickness read
 * back after LineDialog is cancelled, is applied to the chart at once. The analysis tools for the
 * symbol are then saved straight away, so the dialog has no confirm or undo step.
 */
package drfn.chart.comp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import drfn.chart.NeoChart2;
import drfn.chart.base.LineDialog;
import drfn.chart.util.COMUtil;

/**
 * 선택된 분석도구의 색과 굵기를 바꾸는 창. 굵기는 LineDialog 로 고른다.
 * 바꾸면 그 종목/주기의 분석도구를 다시 저장한다.
 */
public class AnalToolSettingViewController {
	/**
	 * RGB triples, one button per row. Each row needs at least three values because Color.rgb
	 * reads indices 0 to 2.
	 */
	private static final int[][] COLORS = { { 0, 0, 255 }, { 230, 30, 30 }, { 0, 153, 0 }, { 255, 140, 0 }, { 0, 0, 0 } };

	private final Context m_context;
	private final NeoChart2 m_chart;
	private Dialog m_dialog;

	public AnalToolSettingViewController(Context context, NeoChart2 chart) {
		m_context = context;
		m_chart = chart;
	}

	public void show() {
		// With no selected tool there is nothing to edit, so no dialog is built.
		if (m_chart.select_at == null)
			return;
		m_dialog = new Dialog(m_context);
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) COMUtil.getPixel(12);
		LinearLayout root = new LinearLayout(m_context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(m_context);
		title.setText(m_chart.select_at.getTitle());
		root.addView(title);

		LinearLayout colors = new LinearLayout(m_context);
		for (final int[] c : COLORS) {
			Button b = new Button(m_context);
			b.setBackgroundColor(Color.rgb(c[0], c[1], c[2]));
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is cloned, so whatever the chart does with the array cannot change
					// the shared static palette.
					m_chart.reSetAnalTool(c.clone());
					m_chart.saveAnalToolBySymbol();
				}
			});
			int s = (int) COMUtil.getPixel(32);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
			lp.rightMargin = (int) COMUtil.getPixel(4);
			colors.addView(b, lp);
		}
		root.addView(colors);

		final TextView tvLine = new TextView(m_context);
		final TextView tvPt = new TextView(m_context);
		tvPt.setText(m_chart.select_at.line_t + "pt");
		tvLine.setText("굵기");
		LinearLayout thick = new LinearLayout(m_context);
		thick.addView(tvLine, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		thick.addView(tvPt);
		thick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LineDialog dlg = new LineDialog(m_context, 1, 5, tvLine, tvPt);
				dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// The thickness is read back from tvLine's tag, which this class never
						// sets itself. With no tag, nothing is applied or saved.
						Object tag = tvLine.getTag();
						if (tag != null) {
							m_chart.reSetAnalToolThick(Integer.parseInt(tag.toString()));
							m_chart.saveAnalToolBySymbol();
						}
					}
				});
				dlg.show();
			}
		});
		root.addView(thick);
		m_dialog.setContentView(root);
		// Runs after every child view exists, so the global font reaches the title, the buttons
		// and both thickness labels.
		COMUtil.setGlobalFont(root);
		m_dialog.show();
	}
}
