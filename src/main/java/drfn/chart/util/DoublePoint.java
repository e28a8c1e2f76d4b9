package drfn.chart.util;

/**
 * 분석도구의 한 점. x 는 자료일자 값, y 는 가격이다.
 */
public class DoublePoint {
	public double x;
	public double y;

	public DoublePoint() {
	}

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
