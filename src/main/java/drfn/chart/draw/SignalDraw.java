/*
 * Draws buy and sell triangles over the price bars from a per-bar signal array. It is a DrawTool
 * that never takes part in the vertical range. It is built as a LINE tool with a red default, and
 * its down color is then overwritten in place with blue so buys and sells differ.
 */
package drfn.chart.draw;

import android.graphics.Canvas;

import drfn.chart.block.Block;
import drfn.chart.model.ChartDataModel;
import drfn.chart.scale.XScale;
import drfn.chart.scale.YScale;
import drfn.chart.util.COMUtil;

/**
 * 매매신호 표시. 매수는 저가 아래 위쪽 삼각형(upColor), 매도는 고가 위 아래쪽 삼각형(downColor).
 */
public class SignalDraw extends DrawTool {
	public SignalDraw(Block block, String title, String packetTitle) {
		super(block, title, packetTitle, LINE, new int[] { 230, 30, 30 });
		// Writes into the array getDownColor returns. This works because reSet gave the down color
		// its own clone, so the up color stays red.
		setDownColor2Default();
	}

	private void setDownColor2Default() {
		getDownColor()[0] = 30;
		getDownColor()[1] = 70;
		getDownColor()[2] = 230;
	}

	/** 신호는 세로축 범위에 들어가지 않는다. */
	@Override
	public double[] getMinMax(int from, int to) {
		return null;
	}

	/**
	 * signal[i] 1 매수, -1 매도, 0 없음 (전체 자료 길이).
	 */
	public void plotSignal(Canvas c, int[] signal) {
		if (!isVisible() || signal == null || _block.getXScale() == null || _block.getYScale() == null)
			return;
		double[] high = _cdm.getSubPacketData(ChartDataModel.HIGH);
		double[] low = _cdm.getSubPacketData(ChartDataModel.LOW);
		if (high == null || low == null)
			return;
		XScale xs = _block.getXScale();
		YScale ys = _block.getYScale()[0];
		int index = _cvm.getIndex();
		int end = Math.min(_cdm.getCount(), index + _cvm.getViewNum());
		// Triangle width follows the bar width but stays between 6dp and 12dp.
		float w = Math.max(COMUtil.getPixel(6), Math.min(COMUtil.getPixel(12), _cvm.getDataWidth()));
		float gap = COMUtil.getPixel(3);
		for (int i = index; i < end && i < signal.length && i < high.length && i < low.length; i++) {
			float x = xs.getDateToX(i);
			// Any positive value is a buy and any negative value a sell. Each side can be hidden
			// on its own.
			if (signal[i] > 0 && isUpVisible()) {
				int y = ys.priceToY(low[i]);
				// A buy sits a gap below the low. A sell sits the same gap above the high, with
				// its height negated.
				_cvm.drawFillTriangle(c, x - w / 2, y + gap, w, w, getUpColor());
			} else if (signal[i] < 0 && isDownVisible()) {
				int y = ys.priceToY(high[i]);
				_cvm.drawFillTriangle(c, x - w / 2, y - gap, w, -w, getDownColor());
			}
		}
	}
}
