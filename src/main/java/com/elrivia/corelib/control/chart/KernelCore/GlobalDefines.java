package com.elrivia.corelib.control.chart.KernelCore;

import android.graphics.Color;

import com.elrivia.corelib.control.grid.GridHeader;
import com.elrivia.corelib.net.lite.WidgetSessionSender;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

public class GlobalDefines
{
    public static final int GD_PACKET_MAX_SIZE = 10;								// 수신 가능한 패킷 최대 갯수

    public static final int GD_PACKET_CORE_SIZE = (GD_PACKET_MAX_SIZE - 1);		// 최대 패킷 - 패킷명

    public static final int GD_PACKET_1PAGE_SIZE = 512;								// 1페이지 사이즈

    public static final int GD_CHART_DATA_CNT = 1024;								// 디폴트 차트 데이터 카운트

    public static final int GD_CHART_DELETE_DATA_CNT = 0;							// 최대 데이터 카운트 초과 시 제거할 카운트

    public static final int GD_CHART_SHOW_DATA_CNT = 40;							// 디폴트 차트 표시 데이터 카운트

    public static final int GD_LOGIC_MAX_VARS = 10;									// 로직에서 사용되는 최대 변수 갯수

    public static final int GD_LOGIC_MAX_BASES = 10;								// 로직에서 사용되는 최대 기준갯수

    public static final long GD_NAVALUE_LONG = 0x7FFFFFFFFFFFFFFFL;					// Long 사용 시 Invalid Value

    public static final float GD_NAVALUE_FLOAT = Float.MAX_VALUE;

    public static final float GD_NAVALUE_INT = 0x7FFFFFFF;

    public static final double GD_NAVALUE_DOUBLE = Double.MAX_VALUE;				// Double 사용시 Invalid Value

    public static final double GD_NEGATIVE_D = Double.NEGATIVE_INFINITY;			// -무한대

    public static final double GD_POSITIVE_D = Double.POSITIVE_INFINITY;			// +무한대

    public static final double GD_SKIP_ITEM_WIDTH = 1.2;

    public static final double GD_YSCALE_MAX_LIMIT_D = 1000000000000000000.0;		// Y Scale Rect Max 카운트

    public static final double GD_YSCALE_MIN_LIMIT_D = 0.00000001;					// Y Scale Rect Min 카운트

    public static final int GD_ZOOM_MIN_COUNT = 10;									// 차트 최소	확대 갯수

    public static final int GD_ZOOM_MOUSE_MIN_COUNT = 5;							// 마우스 차트 최소 확대 갯수

    public static final int GD_ZOOM_1EVENT_COUNT = 20;								// 1단계 줌 진행시 까지 갯수

    public static final int GD_ZOOM_HMAX_COUNT = 285;								// 가로축 가장 축소 시 표시 갯수

    public static final int GD_ZOOM_VMAX_COUNT = 145;								// 세로축 가장 축소 시 표시 갯수

    public static final String GD_INDICA_STOCK_INDEX = WidgetSessionSender.decodeString("");

    public static final String GD_INDICA_PRICE = GridHeader.decode("");

    public static final String GD_INDICA_VOLUME = WidgetSessionSender.decodeString("");

    public static final String GD_INDICA_MA = GridHeader.decode("");

    public static final String GD_INDICA_MAEMUL = WidgetSessionSender.decodeString("");

    public static final int MAEMUL_CNT = 10;

    public static final String GD_INDICA_PRICE_N_MA = GridHeader.decode("");

    public static final String GD_INDICA_VOLUME_N_MA = WidgetSessionSender.decodeString("");

    public static final String GD_INDICA_BOLLINGER = GridHeader.decode("");

    public static final String GD_INDICA_PARABOLIC = WidgetSessionSender.decodeString("");

    public static final String GD_INDICA_MACD_OCS = GridHeader.decode("");

    public static final String GD_INDICA_RSI = WidgetSessionSender.decodeString("");

    public static final String GD_INDICA_DISPARITY = GridHeader.decode("");

    public static final String GD_INDICA_SONAR = WidgetSessionSender.decodeString("");

    public static final String GD_INDICA_STOCHASTIC = GridHeader.decode("");

    public static final String GD_INDICA_VOL_AMOUNT = WidgetSessionSender.decodeString("");

    public static final String GD_INDICA_FO = GridHeader.decode("");

    public static final int INDICA_CNT = 1;

    public static final int OVERLAP_CNT = 2;

    public static final int GD_BARSIZE_TOP_MAX = 48;								// 바 최대 높이

    public static final int GD_BARSIZE_TOP_MIN = 24;								// 바 최소 높이

    public static final String GD_INDICA_IC = WidgetSessionSender.decodeString("");

    public static final String GD_INDICA_FNL = GridHeader.decode("");

    public static final String GD_INDICA_INL = WidgetSessionSender.decodeString("");

    public static final String GD_INDICA_OPENINTEREST = GridHeader.decode("");

    public static final String GD_INDICA_PRICE_ACCRUE = WidgetSessionSender.decodeString("");

    public static final double GD_BaseYSize = 10000.0;								    // 천/백진법 기준

    public static final double GD_BaseYMSize = 1000000.0;							    // 백만 기준

    public static final double GD_MHSDivide = 1000000.0;							    // 백만/백/천

    public static final double GD_BaseDateSize = 100000000.0;						    // 일/주/월/년/틱/분/초 기준

    //Text Size
    public static final float GD_CHART_TEXT_SIZE_B = ResourceManager.getFontSize(-4);

    public static final float GD_CHART_TEXT_SIZE_M = ResourceManager.getFontSize(-6);

    public static final float GD_CHART_TEXT_SIZE_S = ResourceManager.getFontSize(-8);


    // 차트 타이틀 높이
    public static final int GD_CHART_TITLE_HEIGHT = Util.calcResize(0, 0);

    // 세로축의 기본 너비
    public static final int GD_DEFAULT_YLAYER_WIDTH = Util.calcResize(65.0F, 1, 0);

    // 가로축의 기본 높이
    public static final int GD_DEFAULT_XLAYER_HEIGHT = Util.calcResize(25.0F, 0, 0);

    // 세로축 기본 최소 사이클
    public static final int GD_YLAYER_MIN_SCALE = Util.calcResize(2, 0);

    // 세로축 기본 최대 사이클
    public static final int GD_YLAYER_MAX_SCALE = Util.calcResize(50, 0);

    // 가로축 기본 사이클
    public static final int GD_XSCALE_LMARK_SIZE = Util.calcResize(0, 1);

    public static final int GD_XSCALE_SMARK_SIZE = Util.calcResize(0, 1);

    public static final int GD_YSCALE_LMARK_SIZE = Util.calcResize(0, 0);

    public static final int GD_YSCALE_SMARK_SIZE = Util.calcResize(0, 0);

    public static final int GC_Gray = Color.rgb(127, 127, 127);

    public static final int GC_LightGray = Color.rgb(211, 211, 211);
}
