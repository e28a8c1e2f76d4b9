package com.elrivia.corelib.control.chart.ParserCalc;

import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.control.chart.KernelCore.GlobalStructs;
import com.elrivia.corelib.control.chart.KernelCore.Packet;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;
import com.elrivia.corelib.net.lite.WidgetLBSSessionReceiver;
import com.elrivia.corelib.util.LayoutUtil;

public class CalcFast {
	private PacketMemory packetMemory = null;			/// 원본 패킷 데이터
	public int m_nPacketTotSize;						/// 패킷 전체 크기
	private int baseIndex;									/// 패킷의 기본 위치
	
	private String calcFunctionName;   // 지표 알고리즘 이름
	private GlobalStructs.ST_FUNCTION_PARAM[] functionParams = new GlobalStructs.ST_FUNCTION_PARAM[10];
	
	public void InitCalc(boolean isFirst) {
		this.baseIndex = 0;
		if (isFirst == true) {
			this.packetMemory = null;
			this.m_nPacketTotSize = 0;
		}
	}
	
	/**
	 * 지표 데이터 산출 처리
	 *
	 * @param calcFunctionName calc function name
	 * @return 지표 데이터
	 */
	public Packet calculateByName(String calcFunctionName) {
		Packet sourcePacket = new Packet();
		int nBaseIndex = this.baseIndex;

		if (calcFunctionName.equals(LayoutUtil.decode(""))) {
			double dParam0 = this.functionParams[0].dValue;
			HTS_Basic_Disparity(sourcePacket, (int) dParam0, nBaseIndex);
		} else if (calcFunctionName.equals(WidgetLBSSessionReceiver.decodeString(""))) {
			double dParam0 = this.functionParams[0].dValue;
			double dParam1 = this.functionParams[1].dValue;
			double dParam2 = this.functionParams[2].dValue;

			HTS_Basic_MACD_OCS(sourcePacket, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, (int)dParam0, (int)dParam1, (int)dParam2, nBaseIndex);
		} else if (calcFunctionName.equals(LayoutUtil.decode(""))) {
			double dParam0 = this.functionParams[0].dValue;
			calcRateOfChange(sourcePacket, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, (int) dParam0, nBaseIndex);
		} else if (calcFunctionName.equals(WidgetLBSSessionReceiver.decodeString(""))) {
			double dParam0 = this.functionParams[0].dValue;
			calcRsi(sourcePacket, (int)dParam0, nBaseIndex);
		} else if (calcFunctionName.equals(LayoutUtil.decode(""))) {
			double dParam0 = this.functionParams[0].dValue;
			double dParam1 = this.functionParams[1].dValue;
			calcSar(sourcePacket, dParam0, dParam1, nBaseIndex);
		} else if (calcFunctionName.equals(WidgetLBSSessionReceiver.decodeString(""))) {
			double dParam0 = this.functionParams[0].dValue;
			double dParam1 = this.functionParams[1].dValue;
			double dParam2 = this.functionParams[2].dValue;
			calcSmoothedStochastic(sourcePacket, (int)dParam0, (int)dParam1, (int)dParam2, GlobalEnums.ENMovingAvgCalcType.GE_MA_CALC_SIMPLE, nBaseIndex);
		}
		return sourcePacket;
	}

	/**
	 * 차트 메모리의 패킷 데이터 설정
	 *
	 * @param packetMemory packet data
	 */
	public void SetPacketMemory(PacketMemory packetMemory) {
		this.packetMemory = packetMemory;
	}

	/**
	 * 지표의 이름 설정
	 *
	 * @param calcFunctionName calc function name
	 */
	public void SetCalcFunctionName(String calcFunctionName) {
		this.calcFunctionName = calcFunctionName;
	}

	/*
	SetCalcInfoParam
	설명 : 지표의 파라미터 설정
	Param#1 : count
	Param#2 : 산출 파라미터
	 */
	public void SetCalcInfoParam(int count, GlobalStructs.ST_FUNCTION_PARAM[] calcParam) {
		for (int i = 0; i<count; i++) {
			functionParams[i] = calcParam[i];
		}
	}

	/*
		Calculator
		설명 : 지표계산을 위한 모든 변수를 초기화 합니다.
		Param#1 : None
		Return Value : None
	 */
	public void Calculator() {
		InitCalc(true);
	}

	/*
		Calculate
		설명 : 설정된 지표 이름으로 지표 데이터를 산출합니다.
		Return Value : 산출된 패킷 데이터
	 */
	public Packet Calculate(GlobalEnums.ENDataParsingType nReceiveKind, int nRate, int nCount) {
		this.baseIndex = 0;

		Packet packet = calculateByName(this.calcFunctionName);

		return packet;
	}


	/*
	isRangeValid
	설명 : 시작, 계산할 개수가 메모리의 범위 내에 있는지 검사합니다.
	Param#1 : 시작 위치
	Param#2 : 계산할 개수
	Return Value : 범위 내에 있으면 TRUE 반환 아니면 FALSE 반환
	 */

	public boolean isRangeValid(int offset, int size) {
		//계산할 데이터가 있는지 기본 데이터 사이즈를 체크한다.
		if ((this.m_nPacketTotSize <= 0) || (offset >= this.m_nPacketTotSize) ||
				(size > this.m_nPacketTotSize) || (size + offset >= this.m_nPacketTotSize))
			return false;
		else
			return true;
	}



	/// 기본 ============================================================================================================================

	/*
	Ema(기본)
	설명 : Exponential MA 계산하는 함수
	PARAM#1 : 원본 패킷
	PARAM#2 : 결과 패킷
	PARAM#3 : 계산할 개수(계산하기 위해 요구하는 데이터 크기의 기준입니다.)
	PARAM#4 : 시작 위치
	Return Value : 실패할 경우 -1 반환, 성공할 경우 0 반환
	 */
	private int calcEma(Packet pPk, Packet sPk, int nMA, int nStartPos) {
		if (pPk == null) {
			return -1;
		}

		double dY, dK, dAd=0, dK1;

		int nStart = Math.max(nStartPos, pPk.GetStartIndex());

		if (pPk.GetPacketSize() <= 0 || this.isRangeValid(nStart,nMA) == false) {
			return -1; //계산할 개수 보다 작으면 산출할 필요 없다.
		}

		sPk.ReAllocPacket(m_nPacketTotSize, true);

		dK = 2.0/(nMA+1);
		dK1 = 1.0 - dK;
		dY = pPk.GetValue(nStart);
		sPk.SetValue(nStart,dY);    //시작 위치를 설정하기 위해 미리 설정함.

		for (int i = nStart + 1; i < this.m_nPacketTotSize; i++) {
			double dX = pPk.GetValue(i);
			if (dX == Double.MAX_VALUE) {
				sPk.SetValue(i,dX);
				continue;
			}

			dAd = sPk.GetValue(i - 1);
			if (dAd != Double.MAX_VALUE) {
				dY = dK * dX + dK1 * dAd;
			} else {
				dY = dK * dX;
			}

			sPk.SetValue(i,dY);
		}

		//Ema의 시작위치 설정
		sPk.SetStartIndex(nStart + nMA - 1);

		return 0;
	}

	/*
	calcMacdLines(기본)
	설명 : 종가 기준으로 MACD 선과 시그널 선을 계산합니다.
	Param#1 : 시그널 기간
	Param#2 : 단기 기간
	Param#3 : 장기 기간
	Param#4 : MACD 결과 패킷
	Param#5 : 시그널 결과 패킷
	Param#6 : 시작 위치
	Return Value : 데이터가 장기 기간보다 적으면 -1 반환, 성공할 경우 0 반환
	 */
	private int calcMacdLines(int nSignal, int nShort, int nLong, Packet pMACD, Packet pSignal, int nPos) {
		if (this.m_nPacketTotSize < nLong)
			return -1;

		double dShortK = 2.0 / (nShort + 1);
		double dLongK = 2.0 / (nLong + 1);
		double dSignalK = 2.0 / (nSignal + 1);

		Packet pClose = new Packet();
		pClose.Copy(packetMemory.GetPacket(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE), -1);

		double dShortAvg = 0.0;
		double dLongAvg = 0.0;
		double dLongSum = 0.0;
		double dShortSum = 0.0;
		double dSignal = 0.0;

		for (int i = nPos; i < this.m_nPacketTotSize; i++) {
			if (i < nLong) {
				// 장기 기간 이전 구간은 합계로 평균을 구한다.
				dLongSum += pClose.GetValue(i);
				if (i >= nLong - nShort) {
					dShortSum += pClose.GetLongValue(i);
				}
				dShortAvg = dShortSum / nShort;
				dLongAvg = dLongSum / nLong;
				if (i == nLong - 1) {
					double dMacd = dShortAvg - dLongAvg;
					if (i < this.m_nPacketTotSize) {
						pMACD.SetValue(i, Math.round(dMacd));
					}
					dSignal += dMacd / nSignal;
				}
			} else {
				dShortAvg += ((float) pClose.GetLongValue(i) - dShortAvg) * dShortK;
				dLongAvg += ((float) pClose.GetLongValue(i) - dLongAvg) * dLongK;
				double dMacd = dShortAvg - dLongAvg;
				if (i < this.m_nPacketTotSize) {
					pMACD.SetValue(i, Math.round(dMacd));
				}
				int nSignalStart = nSignal + nLong - 1;
				if (i < nSignalStart) {
					dSignal += dMacd / nSignal;
					if (i == nSignalStart - 1 && i < this.m_nPacketTotSize) {
						pSignal.SetValue(i, Math.round(dSignal));
					}
				} else {
					dSignal += dSignalK * (dMacd - dSignal);
					if (i >= nPos && i < this.m_nPacketTotSize) {
						pSignal.SetValue(i, Math.round(dSignal));
					}
				}
			}
			// 시그널 부호 판정 (결과는 사용되지 않음)
			if (pMACD.GetValue(i) != 0.0) {
				double dSignalValue = pSignal.GetValue(i);
				int nSign = dSignalValue > 0.0 ? 1 : dSignalValue == 0.0 ? 0 : -1;
			}
		}
		pMACD.SetStartIndex(nPos);
		pSignal.SetStartIndex(nPos);
		return 0;
	}

	// Bollinger
	// Upper : 볼린저밴드 상위 범위 데이터를 보관합니다.
	// Lower : 볼린저밴드 하위 범위 데이터를 보관합니다.
	// Midle : MA
	public int HTS_Basic_Bollinger(Packet Mid, Packet Upper, Packet Lower) {
		baseIndex = 0;

		int Period = (int)functionParams[0].dValue;
		double Percent = functionParams[1].dValue / 100.0;
		Mid.ReAllocPacket(m_nPacketTotSize, true);
	    Upper.ReAllocPacket(m_nPacketTotSize, true);
	    Lower.ReAllocPacket(m_nPacketTotSize, true);

		Packet pktClose = new Packet();

		double dY00, dY10 = 0.0, dY20 = 0.0;

		pktClose.Copy(packetMemory.GetPacket(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE), packetMemory.GetPacketSize());
  
		for (int lT = baseIndex; lT < m_nPacketTotSize; lT++) {
			if (lT < baseIndex + Period - 1) {
				dY00 = pktClose.GetValue(lT);
				dY10 += dY00;
				dY20 += dY00 * dY00;
			}
			else {
				dY00 = pktClose.GetValue(lT);
				dY10 += dY00;
				dY20 += (dY00 * dY00);
				double dAverage = dY10 / Period;
				double dStdDevi = Math.sqrt((dY20 - (dY10 * dY10 / Period)) / Period);

				Upper.SetValue(lT, (long)((dAverage + (Percent * dStdDevi)) + 0.5) );
				Lower.SetValue(lT, (long)((dAverage - (Percent * dStdDevi)) + 0.5) );
				Mid.SetValue(lT, (long)(dAverage + 0.5) );

				dY00 = pktClose.GetValue(lT - Period + 1);
				dY10 -= dY00;
				dY20 -= (dY00 * dY00);
			}
		}
		return 0;
	}

	public Packet Basic_Signal(String sCalc, Packet pPk, int nPeriod) {
	  Packet sPk = new Packet();
		baseIndex = 0;

		sPk.ReAllocPacket(m_nPacketTotSize, true);

		int nFlag = 1;
		if (sCalc.equals(LayoutUtil.decode("")))
			nFlag = 100;

		if (sCalc.equals(LayoutUtil.decode("")) || sCalc.equals(WidgetLBSSessionReceiver.decodeString(""))) {
			HTS_Basic_MovingAVG(pPk, sPk, nPeriod, pPk.GetStartIndex(), nFlag);
		} else if (sCalc.equals(WidgetLBSSessionReceiver.decodeString(""))) {
			calcSmoothedAverage(pPk, sPk, nPeriod, pPk.GetStartIndex());
		} else {
			calcEma(pPk, sPk, nPeriod, baseIndex);
		}
		return sPk;
	}

	public int HTS_Basic_MovingAVG(Packet pPk, Packet sPk, int nMA, int nStartPos, int nFlag) {
		//nMA     : MA 개수
		//sPk : SMA data
		//nStartPos    : 시작 위치
		//nFlag : 계산 시 곱하는 배율
		if (nMA <= 0 || m_nPacketTotSize <= 0 || nStartPos >= this.m_nPacketTotSize ||
				pPk == null || nMA >= this.m_nPacketTotSize) {
			return -1; //계산하기 위해 필요한 데이터가 없는 상태
		}

		if (pPk.GetPacketSize() <= 0) {
			return -1; //계산하기 위해 필요한 데이터가 없는 상태
		}

		long lSum = 0, lSum1 = 0;
		double dValueAdd1, dValueSub1;

		int nRealStart = 0;

		boolean bDataAssign = false;
		for (int t = nStartPos; t < this.m_nPacketTotSize; t++) {
			if (pPk.GetValue(t) != Double.MAX_VALUE) {
				bDataAssign = true;
				nRealStart = t;
				break;
			}
		}
		if (bDataAssign == false) {
			return -1;
		}

		dValueAdd1 = 0.0;
		//산출할 데이터 중 시작 위치부터 초기 데이터의 SUM 을 계산합니다.
		for (int t = this.m_nPacketTotSize - 1; t >= this.m_nPacketTotSize - nMA; t--) {
			dValueAdd1 += pPk.GetValue(t)*nFlag;
		}

		if (nMA != 0) {
			lSum1 = (long)(dValueAdd1 / nMA) ;
		} else {
			lSum1 = 0;
		}

		dValueSub1 = pPk.GetValue(this.m_nPacketTotSize - 1)*nFlag;
		sPk.SetValue(this.m_nPacketTotSize - 1, (double) lSum1 / nFlag);
		//이동 평균 각각의 데이터들에 대해 계산하는 부분입니다.

		for (int i = this.m_nPacketTotSize - 1 - nMA; i >= nRealStart; i--) {
			if (i + nMA >= this.m_nPacketTotSize)
				continue;

			dValueAdd1 = dValueAdd1 + (pPk.GetValue(i)*nFlag) - dValueSub1;
			dValueSub1 = (pPk.GetValue(i + nMA - 1)*nFlag);

			if (nMA != 0) {
				lSum = (long)(dValueAdd1/nMA + 0.5) ;
			} else {
				lSum = 0;
			}
			sPk.SetValue(i + nMA - 1, (double) lSum / nFlag);
		}

		//MA의 시작 위치 잡아주는 곳입니다.
		sPk.SetStartIndex(nRealStart + nMA - 1);

		return 0;
	}

	public int HTS_Basic_MACD_OCS(Packet obj, GlobalEnums.ENPacketDataType packetType, int nStart, int nEnd, int nOCS, int nPos ) {
		if (this.m_nPacketTotSize <= 0 || nPos >= this.m_nPacketTotSize || nStart >= this.m_nPacketTotSize ||
				nEnd >= this.m_nPacketTotSize || nOCS >= this.m_nPacketTotSize)
			return -1;

		obj.ReAllocPacket(m_nPacketTotSize, true);

		Packet pMACD = new Packet();
		pMACD.ReAllocPacket(this.m_nPacketTotSize, true);
		Packet pMACDSIGNAL = new Packet();
		pMACDSIGNAL.ReAllocPacket(this.m_nPacketTotSize, true);

		//MACD 를 계산하는 부분입니다.
		calcMacdLines(nOCS, nStart, nEnd, pMACD, pMACDSIGNAL, nPos);

		int nStartPos = Math.max(pMACD.GetStartIndex(), pMACDSIGNAL.GetStartIndex());
        for (int i = nStartPos; i < this.m_nPacketTotSize; i++)
        {
            double MACD = pMACD.GetValue(i);
            double Signal = pMACDSIGNAL.GetValue(i);
            obj.SetValue(i,(MACD - Signal));
        }
        obj.SetStartIndex(nStartPos);

		return 0;
	}
		
	private int calcSar(Packet sPack, double nStep, double nMax,int nPos) {
		if( this.m_nPacketTotSize <= 0 || nPos >= this.m_nPacketTotSize)
			return   -1;

		sPack.ReAllocPacket(m_nPacketTotSize, true);

		int t;
		double AF, Extreme = 0.0, SUM = 0.0, HIG, LOW, CLOS;
		boolean bSell = false;
		boolean bBuy = false;

		nStep /= 100.0;
		nMax /= 100.0;
		AF = nStep;

		HIG = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, nPos);
		LOW = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, nPos);

		t = nPos + 1;
		while(t < this.m_nPacketTotSize-1) {
			CLOS = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, t);
			HIG = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, t-1);
			//초기 상향 하향 신호
			if(CLOS > HIG) {
				bBuy = true;
				bSell = false;
				Extreme = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, t);
				sPack.SetValue(t, packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, t));
				SUM = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, t);
				break;

			} else if(CLOS < HIG) {
				bBuy = false;
				bSell = true;
				Extreme = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, t);
				sPack.SetValue(t, packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, t));
				SUM = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, t);
				break;
			} else {
				t++;
			}
		}

		t += 1;
		while(t < this.m_nPacketTotSize) {
			if((bBuy) && (SUM > packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, t))) {
				bSell = true;
				bBuy = false;
				AF = nStep;
				SUM = Extreme;
				Extreme = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, t);
			}
			else if((bSell) && (SUM < packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, t))) {
				bBuy = true;
				bSell = false;
				AF = nStep;
				SUM = Extreme;
				Extreme = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, t);
			} else {
				SUM = SUM + (Extreme - SUM) * AF;

				//그리고 상향,하향신호에 따라 Extreme값과 AF값을 조정한다.
				//상승신호의경우.. 최대값이 지속적으로 갱신되면 Extreme과 AF를 조정한다.
				if(bBuy) {
					if(Extreme < packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, t)) {
						Extreme = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, t);
						AF += nStep;
					}
				}  //하락신호의경우.. 최소값이 지속적으로 갱신되면 Extreme과 AF를 조정한다.

				else if(bSell) {
					if(Extreme > packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, t)) {
						Extreme = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, t);
						AF += nStep;
					}
				}
				if(AF > nMax) {
					AF = nMax;
				}
			}
			sPack.SetValue(t, (long)(SUM + 0.5));
			t++;
		}
		sPack.SetStartIndex(nPos+2);
		return 0;
	}

	public int HTS_Basic_MovingAVG(Packet obj, int nMA, GlobalEnums.ENPacketDataType packetType, int nPos) {
		//nMA     : MA 개수
		//obj : SMA data
		//nPos    : 시작 위치
		double dValueAdd, dValueSub;
		long lSum;

		if (nMA <= 0 || m_nPacketTotSize <= 0 || nPos >= this.m_nPacketTotSize ||
				nMA >= this.m_nPacketTotSize)
			return -1;

		obj.ReAllocPacket(this.m_nPacketTotSize, true);

		int nRealStart = 0;
		boolean bDataAssign = false;
		for (int t = nPos; t < this.m_nPacketTotSize; t++)
		{
			if (packetMemory.GetValue(packetType, t) != Double.MAX_VALUE)
			{
				bDataAssign = true;
				nRealStart = t;
				break;
			}
		}
		if (bDataAssign == false)
			return -1;

		//산출할 데이터 중 시작 위치부터 초기 데이터의 SUM 을 계산합니다.
		dValueAdd = 0.0;
		for (int t = this.m_nPacketTotSize - 1; t >= this.m_nPacketTotSize - nMA; t--)
		{
			dValueAdd += packetMemory.GetValue(packetType, t);
		}

		if (nMA != 0)
			lSum = (long)(dValueAdd / nMA);
		else
			lSum = 0;

		dValueSub = packetMemory.GetValue(packetType, this.m_nPacketTotSize - 1);
		//마지막 데이터만 특별히 저장한다.
		obj.SetValue(this.m_nPacketTotSize - 1, lSum);
		//이동 평균 각각의 데이터들에 대해 계산하는 부분입니다.

		for (int i = this.m_nPacketTotSize - 1 - nMA; i >= nRealStart; i--)
		{
			if (i + nMA >= this.m_nPacketTotSize)
				continue;
			dValueAdd = dValueAdd + packetMemory.GetValue(packetType, i) - dValueSub;
			dValueSub = packetMemory.GetValue(packetType, i + nMA - 1);
			if (nMA != 0)
				lSum = (long)(dValueAdd / nMA + 0.5);
			else
				lSum = 0;
			obj.SetValue(i + nMA - 1, lSum);
		}

		//MA의 시작 위치 잡아주는 곳입니다.
		obj.SetStartIndex(nRealStart + nMA - 1);

		return 0;
	}

	/*
	calcStochastic(기본)
	직전 n개 기간 동안 현재의 종가가 어떤 수준에 있는가를 나타내는 지표로서 강도를 측정하는 지표라고 할 수 있습니다.
	Param#1 : 결과 패킷
	Param#2 : 계산할 개수(계산하기 위해 요구하는 데이터 크기의 기준입니다.)
	Param#3 : 시작 위치
	Return Value : 실패할 경우 -1 반환, 성공할 경우 0 반환
	 */
	private int calcStochastic(Packet sPack, int nPeriod, int nOpt) {
		// %K (Fast) = (P - Lowest Low) / (Highest High - Lowest Low)
		//  P = 당일 or 금일 종가
		//  Lowest Low = n기간 중의 최저가
		//  Highest High = n기간 중의 최고가

		// P값을 미리 설정해 놓는다.
		double dClose;

		// High and Low
		long dLow;
		long dHigh;

    	//nOpt : sPack 시작위치
    	//nPeriod : 계산할 개수(계산하기 위해 요구하는 데이터 크기의 기준입니다.)

		if (isRangeValid(nOpt, nPeriod) == false)
			return -1;
		sPack.ReAllocPacket(m_nPacketTotSize, true);

		// 시작 위치부터 모든 데이터를 Double max로 초기화한다.
		for (int nPos = nOpt; nPos < this.m_nPacketTotSize; nPos++)
			sPack.SetValue(nPos ,Double.MAX_VALUE);

		for (int i = nOpt + nPeriod - 1; i < this.m_nPacketTotSize; i++) {
			dHigh = (long) findMax(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, i-nPeriod+1, i+1, false, 0.0);
			dLow = (long) findMin(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, i-nPeriod+1, i+1, false, 0.0);
			double dRange = dHigh - dLow;

			if (dRange != 0) {
				dClose = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i);
				sPack.SetValue(i, (long)((dClose-dLow)*100.0/dRange+0.5));
			}
			else
				sPack.SetValue(i, (long)0);
		}

		sPack.SetStartIndex(nPeriod + nOpt - 1);
		return 0;
	}


	private int calcSmoothedStochastic(Packet sPack, int nPeriod, int nPeriod2, int nOpt, GlobalEnums.ENMovingAvgCalcType nMAOpt, int nPos) {
		// 시작위치, 인자들이 메모리 제한사이즈를 벗어나면 산출하지 않는다.
		if (this.m_nPacketTotSize<=0 || nPos>=this.m_nPacketTotSize || nOpt>=this.m_nPacketTotSize
				|| nPeriod>=this.m_nPacketTotSize || nPeriod2>=this.m_nPacketTotSize)
			return -1;

		sPack.ReAllocPacket(m_nPacketTotSize, true);

		// Fast %K 계산
		for (int i = nPos; i < this.m_nPacketTotSize; i++)
			sPack.SetValue(i, Double.MAX_VALUE);

		for (int i = nPos + nPeriod - 1; i < this.m_nPacketTotSize; i++) {
			long lHigh = (long) findMax(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, i-nPeriod+1, i+1, false, 0.0);
			long lLow = (long) findMin(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, i-nPeriod+1, i+1, false, 0.0);
			double dRange = lHigh - lLow;
			if (dRange != 0.0)
				sPack.SetValue(i, (long)((packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i) - lLow) * 100.0 / dRange + 0.5));
			else
				sPack.SetValue(i, (long)0);
		}
		sPack.SetStartIndex(nPos + nPeriod - 1);

		// %K 를 nPeriod2 기간으로 이동평균
		HTS_Basic_MovingAVG(sPack, sPack, nPeriod2, sPack.GetStartIndex(),1);

		return 0;
	}

	public int HTS_Basic_MovingAVG(GlobalEnums.ENPacketDataType packetType, Packet sPk, int nMA, int nStartPos, int nFlag) {
		//nMA     : MA 개수
		//sPk : SMA data
		//nStartPos    : 시작 위치
		//nFlag : 계산 시 곱하는 배율
		if (nMA <= 0 || m_nPacketTotSize <= 0 || nStartPos >= this.m_nPacketTotSize ||
				nMA >= this.m_nPacketTotSize) {
			return -1; //계산하기 위해 필요한 데이터가 없는 상태
		}

		sPk.ReAllocPacket(this.m_nPacketTotSize, true);

		long lSum = 0, lSum1 = 0;
		double dValueAdd1, dValueSub1;

		int nRealStart = 0;

		boolean bDataAssign = false;
		for (int t = nStartPos; t < this.m_nPacketTotSize; t++) {
			if (packetMemory.GetValue(packetType, t) != Double.MAX_VALUE) {
				bDataAssign = true;
				nRealStart = t;
				break;
			}
		}
		if (bDataAssign == false) {
			return -1;
		}

		dValueAdd1 = 0.0;
		//산출할 데이터 중 시작 위치부터 초기 데이터의 SUM 을 계산합니다.
		for (int t = this.m_nPacketTotSize - 1; t >= this.m_nPacketTotSize - nMA; t--) {
			dValueAdd1 += packetMemory.GetValue(packetType, t)*nFlag;
		}

		if (nMA != 0) {
			lSum1 = (long)(dValueAdd1 / nMA) ;
		} else {
			lSum1 = 0;
		}

		dValueSub1 = packetMemory.GetValue(packetType, this.m_nPacketTotSize - 1)*nFlag;
		sPk.SetValue(this.m_nPacketTotSize - 1, (double) lSum1 / nFlag);
		//이동 평균 각각의 데이터들에 대해 계산하는 부분입니다.

		for (int i = this.m_nPacketTotSize - 1 - nMA; i >= nRealStart; i--) {
			if (i + nMA >= this.m_nPacketTotSize)
				continue;

			dValueAdd1 = dValueAdd1 + (packetMemory.GetValue(packetType, i)*nFlag) - dValueSub1;
			dValueSub1 = (packetMemory.GetValue(packetType, i + nMA - 1)*nFlag);

			if (nMA != 0) {
				lSum = (long)(dValueAdd1/nMA + 0.5) ;
			} else {
				lSum = 0;
			}
			sPk.SetValue(i + nMA - 1, (double) lSum / nFlag);
		}

		//MA의 시작 위치 잡아주는 곳입니다.
		sPk.SetStartIndex(nRealStart + nMA - 1);

		return 0;
	}

	/*
	HTS_Basic_Disparity(기본)
	만일 MA(14) = 15, Price = 18 이라면
	Disparity(14) = (18/15) x 100 = 120 입니다.
	Param#1 : 결과 패킷
	Param#2 : 계산할 개수(계산하기 위해 요구하는 데이터 크기의 기준입니다.).
	Param#3 : 시작 위치
	Return Value : 실패할 경우 -1 반환, 성공할 경우 0 반환
	 */
	public int HTS_Basic_Disparity(Packet obj, int nMA, int nPos)
	{
		int ROCPeriod;
		Packet sPack = new Packet();
		if (nMA <= 0 || m_nPacketTotSize <= 0 || nPos >= this.m_nPacketTotSize ||
	        nMA >= this.m_nPacketTotSize)
	    return -1;

		obj.ReAllocPacket(m_nPacketTotSize, true);
	    ROCPeriod = nMA;
	    sPack.AllocPacket(this.m_nPacketTotSize);

	    HTS_Basic_MovingAVG(sPack, nMA, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, nPos);

	    //Disparity(종가/이동평균) 계산
	    calcRatio(sPack, obj, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, nPos);

	    obj.SetStartIndex(nPos + ROCPeriod -1 );
		return 0;
	}

	/*
    calcRateOfChange(기본)
    특정 기간 동안 가격의 상승률이나 하락률을 나타내는 지표로서 특정주기의 가격과 당일 가격의 차이를 백분율로 표현한 것입니다.
    Param#1 : 결과 패킷
    Param#2 : 원본 패킷 타입
    Param#3 : 계산할 개수(계산하기 위해 요구하는 데이터 크기의 기준입니다.).
    Param#4 : 시작 위치
    Return Value : 실패할 경우 -1 반환, 성공할 경우 0 반환
     */
	private int calcRateOfChange(Packet sPack, GlobalEnums.ENPacketDataType pkt, int nMA, int nPos)
	{
		if( isRangeValid(nPos, nMA) == false )
			return -1;

		//계산한 패킷의 메모리 할당
		sPack.ReAllocPacket(this.m_nPacketTotSize, true);

		long ema, sma=0;

		long[] lSma = new long[this.m_nPacketTotSize];

		double dSum=0;

		double dK = 2.0 / (nMA+1);
		double dY = 0.0, dX;

		for(int i=nPos; i<this.m_nPacketTotSize; i++) {
			if(i < nMA) {
				dSum += packetMemory.GetValue(pkt, i);
				if(i == nMA - 1) {
					dY = dSum/(double)nMA;
					sma = (long)(dY+0.5);
					lSma[i] = sma;
				}
			} else {
				dX = (packetMemory.GetValue(pkt, i));
				dY += (dX - dY) * dK;
				ema = (long)(dY+0.5);
				lSma[i] = ema;
			}
		}

		long lma = 0;
		for(int i=nPos+nMA*2-1; i<this.m_nPacketTotSize; i++) {
			lma =0;
			if ( lSma[i-nMA] != 0L) {
				lma = Math.round((float)(lSma[i] - lSma[i-nMA])*10000.0/(float)lSma[i-nMA]);
				if(i < this.m_nPacketTotSize) {
					sPack.SetValue(i, lma/100.0);
				}
			} else {
				if(i < this.m_nPacketTotSize) {
					sPack.SetValue(i, lma/100.0);
				}
			}
		}

		sPack.SetStartIndex(nPos + nMA*2-1);

		return 0;
	}

	private int calcRsi(Packet sPack, int nMA, int nPos) {
		//nPos : sPack 시작위치
		//nMA : 계산할 개수(계산하기 위해 요구하는 데이터 크기의 기준입니다.)
		double dGain = 0.0;
		double dLoss = 0.0;
		double dGainRs = 0.0, dLossRs = 0.0;
		double dPureGain, dPureLoss, dCloseGap;
		double[] dGainLossBuffer=null;
		long lRSI = 0;

		if (isRangeValid(nPos, nMA) == false )
			return -1;

		sPack.ReAllocPacket(this.m_nPacketTotSize, true);

		dGainLossBuffer = new double[this.m_nPacketTotSize];

		for (int i = nPos+1; i<this.m_nPacketTotSize; i++) {
			// 가격 차이 UD[] 를 계산
			dCloseGap = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i) - packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE,i-1);
			dGainLossBuffer[i] = dCloseGap;
		}

		dGain = 0.0;
		dLoss = 0.0;
		// 최초 가격의 nMA개 기간의 상승분,하락분의 이동평균(AU, AD) 계산
		for (int i = nPos+1; i < nPos+nMA+1; i++) {
			if (dGainLossBuffer[i] > 0.0) {
				dGain += dGainLossBuffer[i];
			} else {
				dLoss += (dGainLossBuffer[i] * -1.0);
			}
		}
		dGainRs = dGain/(double)nMA; // AU
		dLossRs = dLoss/(double)nMA; // AD
		for (int i = nPos+nMA; i < this.m_nPacketTotSize; i++) {
			if (i>nPos+nMA) {
				//지속 상승분,하락분의 이동평균 (AU,AD) 계산
				if (dGainLossBuffer[i] > 0.0) {
					dPureGain = dGainLossBuffer[i];
					dPureLoss = 0.0;
				}
				else if (dGainLossBuffer[i] < 0.0) {
					dPureGain = 0.0;
					dPureLoss = dGainLossBuffer[i];
				}
				else {
					dPureGain = 0.0;
					dPureLoss = 0.0;
				}

				dGainRs = ((dGainRs * (double)(nMA-1)) + dPureGain) / (double)nMA; // AUp
				dLossRs = ((dLossRs * (double)(nMA-1)) - dPureLoss) / (double)nMA; // ADn
			}

			if  ((dGainRs==0.0) && (dLossRs==0.0))
				lRSI = 0;
			else
				lRSI = (long)(10000.0*dGainRs/(dGainRs + dLossRs) + 0.5);
			sPack.SetValue(i, (double)(lRSI) / 100.0) ;
		} //for

		sPack.SetStartIndex(nPos + nMA);

		return 0;
	}

	/*
    calcSmoothedAverage(기본)
    원본 값에 100을 곱해 지수 이동평균을 계산하고 소수점 둘째 자리까지의 값으로 저장합니다.
    Param#1 : 원본 패킷
    Param#2 : 결과 패킷
    Param#3 : 계산할 개수(계산하기 위해 요구하는 데이터 크기의 기준입니다.).
    Param#4 : 시작 위치
    Return Value : 실패할 경우 -1 반환, 성공할 경우 0 반환
     */
	private int calcSmoothedAverage(Packet pPk, Packet sPk, int nMA, int nStartPos)
	{
		long lY;
		double dX, dY = 0.0;

		int nStart = nStartPos;
		if( nMA <= 0 || m_nPacketTotSize <= 0 || nStart >= this.m_nPacketTotSize ||
				pPk == null || nMA >= this.m_nPacketTotSize )
			return -1; //조건이 맞지 않는것 기본적으로 체킹
		if( pPk.GetPacketSize() <= 0 )
			return -1; //계산할 개수 보다 작으면 산출할 필요 없다.


		double dfactor = 100.0;
		double dk = 2.0 / (nMA+1);

		int nPos;
		for(int i=nStart; i<this.m_nPacketTotSize; i++)
		{
			nPos = nStart + nMA;
			if(i < nPos)
			{
				dX = (pPk.GetValue(i) *dfactor);
				dY += dX ;
				if( i == nPos - 1 )
				{
					dY = dY / (float)nMA ;
					lY = Math.round(dY);
					if( i < this.m_nPacketTotSize )
						sPk.SetValue(i,lY/dfactor);
				}
			}
			else
			{
				dX = (float)((pPk.GetValue(i))* dfactor);
				dY += (dX - dY) * dk;
				lY = Math.round(dY);
				if( i >= nStartPos + nMA -1 && i < this.m_nPacketTotSize )
					sPk.SetValue(i,lY/dfactor);
			}
		}
		//Ema의 시작위치 설정
		sPk.SetStartIndex(nStartPos + nMA - 1);

		return 0;
	}


	public int Basic_StockEtc(GlobalEnums.ENPacketDataType ptSource, Packet sPack, int nStartPos)
	{
		if ( nStartPos >= this.m_nPacketTotSize )
			return -1;

		sPack.ReAllocPacket(m_nPacketTotSize, true);
		for ( int t = 0; t < this.m_nPacketTotSize; t++)
			sPack.SetValue(t, packetMemory.GetValue(ptSource, t));
		sPack.SetStartIndex(nStartPos);

		return 0;
	}



	/*
    Max(보조) 구간 내 데이터 중 가장 큰 값을 반환하는 함수
    Param#1 : 원본 패킷 타입
    Param#2 : 시작 위치
    Param#3 : 끝 위치(미포함)
    Param#4 : 제외할 값 사용 여부
    Param#5 : 제외할 값
    Return Value : 가장큰 데이터 값을 반환
     */
	private double findMax(GlobalEnums.ENPacketDataType packetType, int start, int cnt, boolean bExData, double double0) {
		double max, tolerance, value = Double.MAX_VALUE;
		int nIndex;

		if (bExData == false) {
			max = Double.MAX_VALUE;
			tolerance = Double.MAX_VALUE;
		}
		else {
			max = Double.MAX_VALUE;
			tolerance = double0;
		}

		for (nIndex = start; nIndex<cnt; nIndex++) {
			max = packetMemory.GetValue(packetType, nIndex);
			if (max != tolerance && max != Double.MAX_VALUE)
				break;
		}

		if (nIndex == cnt)
			return max;

		for (nIndex++; nIndex<cnt; nIndex++) {
			value = packetMemory.GetValue(packetType, nIndex);
			if (value == Double.MAX_VALUE)
				continue;
			if (bExData && value==tolerance)
				continue;
			if (value > max)
				max = value;
		}

		return max;
	}

	/*
    Min(보조) 구간 내 데이터 중 가장 작은 값을 반환하는 함수
    Param#1 : 원본 패킷 타입
    Param#2 : 시작 위치
    Param#3 : 끝 위치(미포함)
    Param#4 : 제외할 값 사용 여부
    Param#5 : 제외할 값
    Return Value : 가장 작은 데이터 값을 반환
     */
	private double findMin(GlobalEnums.ENPacketDataType packetType, int start, int cnt, boolean bExData, double double0) {
		double min, tolerance, value = Double.MAX_VALUE;
		int nIndex;

		if (bExData == false) {
			min = Double.MAX_VALUE;
			tolerance = Double.MAX_VALUE;
		}
		else {
			min = Double.MAX_VALUE;
			tolerance = double0;
		}

		for (nIndex = start; nIndex<cnt; nIndex++) {
			min = packetMemory.GetValue(packetType, nIndex);
			if (min != tolerance && min != Double.MAX_VALUE)
				break;
		}

		if (nIndex == cnt)
			return min;

		for (nIndex++; nIndex<cnt; nIndex++) {
			value = packetMemory.GetValue(packetType, nIndex);
			if (value == Double.MAX_VALUE)
				continue;
			if (bExData && value==tolerance)
				continue;
			if (value < min)
				min = value;
		}

		return min;
	}

	/// 이격도 =================================================================================================================================

	/*
    calcRatio(기본)
    원본 데이터와 기준 패킷간의 비율(%)을 계산해주는 함수
    Param#1 : 기준 패킷(분모)
    Param#2 : 결과 패킷
    Param#3 : 원본 패킷 타입(분자)
    Param#4 : 시작 위치
    Return Value : 0 반환
     */
	private int calcRatio(Packet pPk, Packet sPk, GlobalEnums.ENPacketDataType nPacketType, int nStartPos) {
		long lY;

		for(int i=0; i<this.m_nPacketTotSize; i++) {
		if ( pPk.GetValue(i) == Double.MAX_VALUE || packetMemory.GetValue(nPacketType, i) == Double.MAX_VALUE)
				continue;

			lY =0;
			if ( pPk.GetValue(i) != 0.0 )
				lY = (long)(10000.0 * packetMemory.GetValue(nPacketType,i) / pPk.GetValue(i) + 0.5);
			sPk.SetValue(i, (double)(lY) /100.0);
		}

		return 0;
	}

	///==========================================================================================================================

	public static String decodeString(String encoded) {
		char key1 = 0x74;
		char key2 = 0x55;
		char[] chars = new char[encoded.length()];
		int i = encoded.length() - 1;

		while (i >= 0) {
			char c = encoded.charAt(i);
			chars[i] = (char) (c ^ key1);
			i--;
			if (i >= 0) {
				char c2 = encoded.charAt(i);
				chars[i] = (char) (c2 ^ key2);
				i--;
			}
		}

		return new String(chars);
	}
}
