/*
 * Holds the quote and reference values of one queried item as public string fields, each starting
 * as an empty string rather than null; only dLastVol is numeric.
 */
package drfn.chart.model;

/**
 * 조회한 종목의 시세와 기준값 (ChartDataModel.codeItem).
 */
public class CodeItem {
	public String strCode = "";
	public String strName = "";
	public String strPrice = "";
	public String strSign = "";
	public String strChange = "";
	public String strChgrate = "";
	public String strVolume = "";
	public String strNextKey = "";
	public String strRealKey = "";
	public String strRealCode = "";
	public String strDataType = "";
	public String strUnit = "";
	public String strMarket = "";
	public String strGiOpen = "";
	public String strGiHigh = "";
	public String strGiLow = "";
	public String strGiClose = "";
	public String strGiPreOpen = "";
	public String strGiPreHigh = "";
	public String strGiPreLow = "";
	public String strGiPreClose = "";
	public String strGijun = "";
	/**
	 * YScale.drawPriceLimit parses strHighest and strLowest after removing commas, and skips them
	 * when blank, unparsable or outside the scale's range.
	 */
	public String strHighest = "";
	public String strLowest = "";
	public String strStandardPrice = "";
	public String strBaseMarket = "";
	public String strMoveVolume = "";
	public String strValue = "";
	/** 주/월/년 봉의 실시간 거래량 보정값. 음수면 아직 구하지 않았다. */
	public double dLastVol = -1;
}
