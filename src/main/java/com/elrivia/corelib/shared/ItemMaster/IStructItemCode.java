package com.elrivia.corelib.shared.ItemMaster;

/**
 * 종목 마스터의 종목 하나
 */
public interface IStructItemCode
{
	String getCode();

	String getName();

	/** 화면 표시용 종목명 */
	String getDivName();

	/** 시장 구분 : F 해외선물, S 해외선물 스프레드, O 해외옵션, T 해외주식옵션(월물), P 해외주식옵션, X FX */
	char getMarketType();

	String getMarketTypeText();
}
