/*
 * Draws one candlestick, a thin wick plus a body, inside this transparent view. Callers set prices
 * with setChartData or the individual setters, then call calcurateRate to map those prices to
 * pixel y-coordinates within a given height. onDraw draws from those rates, not from the raw
 * prices, so the rates must be recomputed after prices change. cleardata resets the prices and
 * rates.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.elrivia.corelib.util.DrawPaint;
import com.elrivia.corelib.util.ResourceManager;

public class SingleBongView extends View {

	private String timeseries = null;
	private float open = 0;
	private float high = 0;
	private float low = 0;
	private float close = 0;

	/**
	 * Pixel y-coordinates from calcurateRate or setters; smaller means higher on screen.
	 */
	private int openRate = 0;
	private  int highRate = 0;
	private  int lowRate = 0;
	private  int closeRate = 0;
	private DrawPaint paint = null;

	public void setTimeseries(String timeseries) {
		this.timeseries = timeseries;
	}

	public void setOpen(int rate) {
		openRate = rate;
	}

	/**
	 * Arguments are y-coordinates; e.g. a view 100 wide gives interval 10, a body spanning x
	 * 10..80 and a 2-pixel wick starting at x 40.
	 */
	public void DrawCandle(Canvas canvas, int open, int high, int low, int close) {

		int interval = getWidth() / 10;
		int size = getWidth() - interval * 2;//캔들바 상품의 봉 굵기또는 길이
		paint.setStrokeWidth(1.0f);

		Rect candle = new Rect();

		candle.left = interval;
		// Rounds the body's right edge down to an even number so halving it for the wick is exact.
		candle.right = size - size%2;
		Rect line = new Rect();
		line.left = candle.right/2;
		line.top = high;
		line.right = line.left + 2;
		line.bottom = low;

		// A smaller close y means the close drew above the open; equal values get a 1-pixel body
		// so it stays visible.
		if (close < open) {
			paint.setColor(ResourceManager.getColor(1));
			candle.top = close;
			candle.bottom = open;
		} else if (close > open) {
			paint.setColor(ResourceManager.getColor(2));
			candle.top = open;
			candle.bottom = close;
		} else if (close == open) {
			paint.setColor(ResourceManager.getColor(1));
			candle.top = close;
			candle.bottom = open + 1;
		}

		canvas.drawRect(line, paint);
		canvas.drawRect(candle, paint);
	}



	public int getCloseRate() {
		return closeRate;
	}

	public float getOepn() {
		return open;
	}

	public void cleardata() {
		timeseries = null; 
		open = 0;
		high = 0;
		low = 0;
		close = 0;
		openRate = 0 ;
		highRate = 0 ;
		lowRate = 0 ;
		closeRate = 0 ;
	}

	public void setChartData(String timeseries, float open, float high, float low, float close) {
		this.timeseries = timeseries;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
	}

	public SingleBongView(Context context) {
		super(context);
		paint = new DrawPaint(context);
		setBackgroundColor(Color.TRANSPARENT);
	}

	public int getHighRate() {
		return highRate;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips drawing when any of the four prices is zero, since the product is then zero.
		if (open*high*low*close == 0) return;
		DrawCandle(canvas, getOpenRate(), getHighRate(), getLowRate(), getCloseRate());

	}

	public void setHighRate(int Rate) {
		highRate = Rate;
	}

	public void setOpenRate(int Rate) {
		openRate = Rate;
	}

	public void setCloseRate(int Rate) {
		closeRate = Rate;
	}

	/**
	 * @param high the high to set
	 */
	public void setHigh(float high) {
		this.high = high;
	}

	public void setLowRate(int rate) {
		lowRate = rate;
	}

	public float getHigh() {
		return high;
	}

	/**
	 * Prices are scaled by 100 and truncated to ints, then mapped so maxPrice lands at y 0 and
	 * minPrice at y height. Example: max 12.00, min 10.00, height 100 gives range 200, and an open
	 * of 11.00 gives (200 - 100) * 100 / 200 = 50. A zero range zeroes every rate instead of
	 * dividing by zero.
	 */
	public void calcurateRate(float maxPrice, float minPrice, int height) {
		int min = (int) (minPrice * 100);
		int range = (int) (maxPrice * 100) - min;
		if(range == 0) {
			openRate = 0 ;
			highRate = 0 ;
			lowRate = 0 ;
			closeRate = 0 ;
			return;
		}
		openRate = ((range - ((int)(open * 100 - min))) * height) / range;
		highRate = ((range - ((int)(high * 100 - min))) * height) / range;
		lowRate = ((range - ((int)(low * 100 - min))) * height) / range;
		closeRate = ((range - ((int)(close * 100 - min))) * height) / range;
	}

	public float getClose() {
		return close;
	}

	public int getOpenRate() {
		return openRate;
	}

	public int getLowRate() {
		return lowRate;
	}

	public String getTimeseries() {
		return timeseries;
	}

	public void setClose(float close) {
		this.close = close;
	}

	public float getLow() {
		return low;
	}

	public void setLow(float low) {
		this.low = low;
	}

}
