package com.elrivia.corelib.control.chart.KernelCore;

/**
 * 차트 커널에서 쓰는 열거형 모음.
 */
public class GlobalEnums
{
	/** 데이터 수신 종류(조회/실시간) */
	public enum ENDataParsingType
	{
		GE_DATA_PARSING_QUERY,
		GE_DATA_PARSING_REAL
	}

	/** 시장 구분 */
	public enum ENMarketCategoryType
	{
		GE_MARKET_CATE_STOCK,
		GE_MARKET_CATE_INDUSTRY
	}

	/** 이동평균 계산 방식 */
	public enum ENMovingAvgCalcType
	{
		GE_MA_CALC_SIMPLE
	}

	/** 지표 요소의 표시 형태 */
	public enum ENObjectIndicaType
	{
		GE_OBJECT_INDICA_LINE,
		GE_OBJECT_INDICA_BAR,
		GE_OBJECT_INDICA_DOT,
		GE_OBJECT_INDICA_OSCBAR
	}

	/** 차트 오브젝트 종류(시세/지표) */
	public enum ENObjectKindType
	{
		GE_OBJECT_KIND_PRICE,
		GE_OBJECT_KIND_INDICA
	}

	/** 오브젝트의 Y 축 기준 */
	public enum ENObjectYScaleType
	{
		GE_OBJECT_YSCALE_PRICE,
		GE_OBJECT_YSCALE_VOLUME,
		GE_OBJECT_YSCALE_LOGIC
	}

	/** 패킷 메모리의 항목. 순서가 PacketMemory 의 슬롯 번호다(0 일시, 1 시가 ... 8 값). */
	public enum ENPacketDataType
	{
		GE_PACKET_CORE_DATETIME,
		GE_PACKET_CORE_OPEN,
		GE_PACKET_CORE_HIGH,
		GE_PACKET_CORE_LOW,
		GE_PACKET_CORE_CLOSE,
		GE_PACKET_CORE_VOLUME,
		GE_PACKET_CORE_AMOUNT,
		GE_PACKET_CORE_INDEX,
		GE_PACKET_CORE_VALUE
	}

	/** 패킷 메모리 종류 */
	public enum ENPacketMemoryType
	{
		GE_PACKET_MEMORY_BASIC
	}

	/** 패킷 주기 */
	public enum ENPacketPeriodType
	{
		GE_PACKET_PERIOD_TICK,
		GE_PACKET_PERIOD_MINUTE,
		GE_PACKET_PERIOD_DAILY,
		GE_PACKET_PERIOD_WEEKLY,
		GE_PACKET_PERIOD_MONTHLY,
		GE_PACKET_PERIOD_YEARLY
	}

	/** 패킷 구조(보관할 항목 조합) */
	public enum ENPacketStructType
	{
		GE_PACKET_STRUCT_CLOSE,
		GE_PACKET_STRUCT_DT_CLOSE,
		GE_PACKET_STRUCT_DT_CLOSE_VOLUME,
		GE_PACKET_STRUCT_DT_O_H_L_C,
		GE_PACKET_STRUCT_DT_O_H_L_C_V,
		GE_PACKET_STRUCT_DT_O_H_L_C_V_A,
		GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I,
		GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL
	}

	/** 시세 표시 형태 */
	public enum ENPriceKindType
	{
		GE_PRICE_KIND_CANDLE,
		GE_PRICE_KIND_LINE
	}

	/** X 축 날짜/시간 표시 구간 */
	public enum ENXLayerSectType
	{
		GE_XLAYER_SECT_ALL,
		GE_XLAYER_SECT_YEAR_MONTHDAY,
		GE_XLAYER_SECT_YEAR,
		GE_XLAYER_SECT_YEARMONTH,
		GE_XLAYER_SECT_MONTH,
		GE_XLAYER_SECT_MONTHDAY,
		GE_XLAYER_SECT_MONTH_DAY,
		GE_XLAYER_SECT_DAY,
		GE_XLAYER_SECT_DAY_HOURMIN,
		GE_XLAYER_SECT_DAYHOUR,
		GE_XLAYER_SECT_HOUR,
		GE_XLAYER_SECT_HOURMIN,
		GE_XLAYER_SECT_HOURMINSEC
	}

	/** Y 축이 놓이는 쪽 */
	public enum ENYLayerExistType
	{
		GE_YLAYER_EXIST_LEFT,
		GE_YLAYER_EXIST_RIGHT
	}

	/** Y 축 너비를 묻는 위치 */
	public enum ENYLayerPosType
	{
		GE_YLAYER_POS_LEFT,
		GE_YLAYER_POS_RIGHT
	}

	/** 패킷 항목을 PacketMemory 의 슬롯 번호로 바꾼다. */
	public static int ChangeDataIndex(ENPacketDataType dataType)
	{
		return dataType.ordinal();
	}

	/** 주기를 정수(틱 0, 분 1, 일 2, 주 3, 월 4, 년 5)로 바꾼다. */
	public static int ChangePeriodToInt(ENPacketPeriodType periodType)
	{
		return periodType.ordinal();
	}
}
