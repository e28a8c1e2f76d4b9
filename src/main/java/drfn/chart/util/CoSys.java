package drfn.chart.util;

/**
 * 차트 공용 색상 (r, g, b).
 */
public class CoSys {
	public static int[] BLACK = { 0, 0, 0 };
	public static int[] WHITE = { 255, 255, 255 };
	public static int[] GRAY = { 128, 128, 128 };
	public static int[] DKGRAY = { 64, 64, 64 };
	public static int[] GREEN = { 0, 160, 0 };
	public static int[] YELLOW = { 255, 210, 0 };
	public static int[] SCALE_LINE_COLOR = { 150, 150, 150 };

	/** 분석도구 색 */
	public static int[] at_col = { 0, 0, 255 };
	/** 십자선 색 */
	public static int[] crossline_col = { 255, 100, 100 };

	/** 스타일(0~3)별 차트 배경색 */
	public static int[][] CHART_BACK_COLOR = {
		{ 255, 255, 255 },
		{ 0, 0, 0 },
		{ 240, 240, 240 },
		{ 250, 250, 235 },
	};
}
