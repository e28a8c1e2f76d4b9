/*
 * Base class for an indicator graph. A subclass's FormulateData computes series into the shared
 * ChartDataModel under each DrawTool's packet title, and drawGraph then plots them, usually
 * through plotTools. The formulated flag lets drawing compute lazily on first use, and
 * changeControlValue updates the periods and forces a recompute. Helpers provide simple and
 * exponential averages and turn the first tool's series into buy and sell signals for a
 * SignalDraw.
 */
package drfn.chart.graph;

import android.graphics.Canvas;

import java.util.Vector;

import drfn.chart.draw.DrawTool;
import drfn.chart.draw.SignalDraw;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

/**
 * 그래프(지표) 하나. FormulateData 가 원자료로 계열을 계산해 ChartDataModel 에 넣고,
 * drawGraph 가 선(DrawTool)들로 그린다. 계산 기간은 interval.
 */
public abstract class AbstractGraph {
	protected ChartViewModel _cvm;
	protected ChartDataModel _cdm;
	/**
	 * Drawing follows this order, and the strategy helpers always read the first tool.
	 */
	protected Vector<DrawTool> tool = new Vector<DrawTool>();

	/**
	 * Calculation periods. AverageGraph pairs entry i with tool i.
	 */
	public int[] interval;
	public boolean formulated = false;
	public String definition = "";
	public String m_strDefinitionHtml = "";
	public String graphTitle = "";
	/** 0 신호, 1 강세약세 */
	public int m_nStrategyType = 0;
	protected int m_nDataType = 0;
	protected int m_nAverageCalcType = 0;
	protected String[] _dataKind;

	/** 기준선 값과 표시 여부 (없으면 null) */
	protected double[] m_dBaseValue = null;
	protected boolean[] m_bBaseLineVisible = null;
	protected boolean m_bSellingSignalShow = false;

	public AbstractGraph(ChartViewModel cvm, ChartDataModel cdm) {
		_cvm = cvm;
		_cdm = cdm;
	}

	public Vector<DrawTool> getDrawTool() {
		return tool;
	}

	public String getGraphTitle() {
		return graphTitle;
	}

	public void setDatakind(String[] kind) {
		_dataKind = kind;
	}

	/** 계산 기간을 바꾸고 다시 계산한다. 앞에서부터 interval 개수만큼 쓴다. */
	public void changeControlValue(int[] value) {
		if (value == null)
			return;
		// The first call adopts a copy. Later calls only overwrite existing slots, so the length
		// stays fixed. For example, {5, 20} with value {10, 60, 120} becomes {10, 60}.
		if (interval == null) {
			interval = value.clone();
		} else {
			for (int i = 0; i < interval.length && i < value.length; i++)
				interval[i] = value[i];
		}
		reFormulateData();
	}

	public double[] getBaseValue() {
		return m_dBaseValue;
	}

	public boolean isBaseLineVisiility(int i) {
		// Missing flags or an out-of-range i give false.
		return m_bBaseLineVisible != null && i >= 0 && i < m_bBaseLineVisible.length && m_bBaseLineVisible[i];
	}

	public boolean isSellingSignalShow() {
		return m_bSellingSignalShow;
	}

	/**
	 * 단순이동평균. 앞의 n-1 개는 0.
	 */
	public double[] makeAverage(double[] data, int n) {
		if (data == null)
			return null;
		double[] ret = new double[data.length];
		if (n <= 0)
			return ret;
		// Running window sum. For example, data {1, 2, 3, 4} with n = 2 gives {0, 1.5, 2.5, 3.5}.
		// An n of 0 or less gives all zeros.
		double sum = 0;
		for (int i = 0; i < data.length; i++) {
			sum += data[i];
			if (i >= n)
				sum -= data[i - n];
			if (i >= n - 1)
				ret[i] = sum / n;
		}
		return ret;
	}

	/**
	 * 지수이동평균. 가중치 2/(n+1), 첫 값에서 시작한다.
	 */
	public double[] exponentialAverage(double[] data, int n) {
		if (data == null)
			return null;
		double[] ret = new double[data.length];
		if (data.length == 0)
			return ret;
		// An n below 1 counts as 1, which gives k = 1 and a copy of the data. For example, n = 3
		// gives k = 0.5. Seeding with the first value leaves no leading zeros.
		double k = 2.0 / (Math.max(1, n) + 1);
		ret[0] = data[0];
		for (int i = 1; i < data.length; i++)
			ret[i] = data[i] * k + ret[i - 1] * (1 - k);
		return ret;
	}

	/**
	 * 첫 선의 계열이 "_Signal" 계열을 위로 뚫으면 매수, 아래로 뚫으면 매도 신호를 그린다.
	 */
	protected void drawStrategyGraph(Canvas c, Vector<DrawTool> tools) {
		if (!formulated)
			FormulateData();
		if (tools == null || tools.size() < 1)
			return;
		DrawTool dt = tools.get(0);
		double[] a = _cdm.getSubPacketData(dt.getPacketTitle());
		double[] b = _cdm.getSubPacketData(dt.getPacketTitle() + "_Signal");
		if (a == null || b == null)
			return;
		int n = Math.min(a.length, b.length);
		int[] signal = new int[n];
		for (int i = 1; i < n; i++) {
			// Skips places where either previous value is 0, which is how warm-up slots look.
			if (a[i - 1] == 0 || b[i - 1] == 0)
				continue;
			// A buy needs a from at or below b and a to be above it. For example, a moving 9 to 11
			// against b at 10 is a buy.
			if (a[i - 1] <= b[i - 1] && a[i] > b[i])
				signal[i] = 1;
			else if (a[i - 1] >= b[i - 1] && a[i] < b[i])
				signal[i] = -1;
		}
		plotSignal(c, dt, signal);
	}

	/**
	 * 첫 선의 값이 down 을 위로 넘으면 매수, up 을 아래로 넘으면 매도 신호를 그린다.
	 */
	protected void drawStrategyBaseGraph(Canvas c, Vector<DrawTool> tools, int up, int down) {
		if (!formulated)
			FormulateData();
		if (tools == null || tools.size() < 1)
			return;
		DrawTool dt = tools.get(0);
		double[] a = _cdm.getSubPacketData(dt.getPacketTitle());
		if (a == null)
			return;
		// Signals start at the first period, so warm-up values are not read as crossings. The
		// start is at least 1 because i - 1 is read.
		int start = 1;
		if (interval != null && interval.length > 0)
			start = Math.max(1, interval[0]);
		int[] signal = new int[a.length];
		for (int i = start; i < a.length; i++) {
			// For example, with down = 30, a move from 28 to 32 is a buy. With up = 70, a move
			// from 72 to 65 is a sell.
			if (a[i - 1] <= down && a[i] > down)
				signal[i] = 1;
			else if (a[i - 1] >= up && a[i] < up)
				signal[i] = -1;
		}
		plotSignal(c, dt, signal);
	}

	/** 선마다 제 계열을 그린다. */
	protected void plotTools(Canvas c) {
		for (int i = 0; i < tool.size(); i++) {
			DrawTool dt = tool.get(i);
			dt.plot(c, _cdm.getSubPacketData(dt.getPacketTitle()));
		}
	}

	private void plotSignal(Canvas c, DrawTool dt, int[] signal) {
		// Only a SignalDraw first tool shows the signals; otherwise nothing is drawn.
		if (dt instanceof SignalDraw)
			((SignalDraw) dt).plotSignal(c, signal);
	}

	public abstract void FormulateData();

	public abstract void reFormulateData();

	public abstract void drawGraph(Canvas c);

	public abstract void drawGraph_withSellPoint(Canvas c);

	public abstract String getName();
}
