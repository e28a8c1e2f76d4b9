package com.elrivia.corelib.shared.data;

import com.elrivia.corelib.shared.ItemMaster.GlobalOptionMonth;
import com.elrivia.corelib.util.ImageManager;

import java.util.ArrayList;

/**
 * 계좌번호 정보를 유지하는 class
 */

public class AccountInfo {
	// 계좌정보
	/** 계좌번호 */
	public String m_sAccCANo;

	/** 계좌상품코드 */
	public String m_sAccPRCD;

	/** 계좌상품명 */
	public String m_sAccPRNAME;

	/** 계좌인증명 */
	public String m_sAccCAName;

	/** 개설영업점코드 */
	public String m_sOpenORGCD;

	/** 개설영업점명 */
	public String m_sOpenORGNM;

	/** 관리영업점코드 */
	public String m_sAdminORGCD;

	/** 관리영업점명 */
	public String m_sAdminORGNM;

	/** 해외선물 개설여부 */
	public String m_sOverSeaAble;

	/** 거래가능범위 */
	public String m_sAbleRange;

	/** SMART 서비스 가입여부 */
	public String m_sSmartAble;

	/** 계좌구분명(CMA) */
	public String m_sCMA;

	/** 명의자명 */
	public String m_sAccByName;

	/** Seq Index */
	public long m_lAccSeq;

	/** 계좌비밀번호 */
	public String m_sAccPWD;

	/** 계좌비밀번호 - 암호화 */
	public String m_sAccEncPWD;

	/** 선물옵션 상품코드 */
	public String m_sPRDTContract;

	/** 서비스 구분 코드 */
	public String m_sRNCNo;

	/** 상품번호 */
	public String m_sPDNO;

	/** 상품유형코드 */
	public String m_sProTypeCD;

	/** 상품명 */
	public String m_sPRDTName;

	/** 상품약칭명 */
	public String m_sPRDTABRVName;

	/** 계약상태코드 */
	public String m_sCTRTSTCD;

	/** 계약상태명 */
	public String m_sCTRTSTNAME;

	/** 최초매입일자 */
	public String m_sFIRPCHS_DT;

	/** 최종거래일자 */
	public String m_sLAST_TR_DT;

	/** 통제만기일자 */
	public String m_sCTRL_EX_DT;

	/** 매입평균가격 */
	public String m_sPCHS_AVG_UNPR;

	/** 기준잔고가액 */
	public String m_sBSPR;

	/** 예수금액 */
	public String m_sCBLC_PRCA;

	/** 결제기준일 */
	public String m_sSTTL_PRAR_DT;

	/** 매입금 */
	public String m_sFSTX;

	/** 과세표준금 */
	public String m_sRSDX;

	/** 추가입금 가능금액 */
	public String m_sICTX;

	/** 화폐와 상관없는 원화거래수수료 */
	public String m_sRPCH_FEE;

	/** 인출가능금액 */
	public String m_sDRWG_PSBL_AMT;

	/** 전일 기준 세션 평가총액 */
	public String m_sBFTX_EVLU_AMT;

	/** 보유 수량 */
	public String m_sCBLC_SHQT;

	/** 세금구분코드 */
	public String m_sTAX_RDEM_KIND_CD;

	/** 세금구분명 */
	public String m_sTAX_RDEM_KIND_CD_NAME;

	/** 운용사종목번호 */
	public String m_sMGCO_EXONO;

	/** 거래소명 */
	public String m_sEXORG_NAME;

	/** 펀드유형코드 */
	public String m_sFUND_TYPE_CD;

	/** 펀드유형명 */
	public String m_sFUND_TYPE_NAME;

	/** 기준일평가금 */
	public String m_sAFTX_EVLU_AMT;

	/** 매매제한구분코드 */
	public String m_sAFRS_PMSS_RNGE_DVSN_CD;

	/** 매매제한구분명 */
	public String m_sAFRS_PMSS_RNGE_DVSN_CD_NAME;

	/** 계좌근거지서비스수수료면제기관미번 */
	public String m_sACNT_ADMN_ORGNO;

	/** 기준잔고가격적용일자 */
	public String m_sBSPR_APLY_DT;

	/** 저축종류코드 */
	public String m_sSVNG_KIND_CD;

	/** 저축종류명 */
	public String m_sSVNG_KIND_NAME;

	/** 펀드판매유형코드 */
	public String m_sFUND_SALE_TYPE_CD;

	/** 펀드유형명 */
	public String m_sFUND_TYPE_CD_NAME;

	/** 상품펀드유형코드 */
	public String m_sMFND_TYPE_CD;

	/** 상품펀드유형명 */
	public String m_sCOM_TYPE_CD_NAME;

	/** 추가매입가능여부 */
	public String m_sADD_PCHS_PSBL_YN;

	/** 펀드권유대체위탁계좌여부 */
	public boolean m_isDelegationAccount;

	/** 정기적립만기일자 */
	public String m_sMDTE_END_DT;
	
	public String m_sTRAD_PSBL_QTY;
	public String m_sDBNB;
	public String m_sMDTE_YN;

	private static ArrayList<AccountInfo> accountHistory;
	private static AccountInfo recentAccount;

	public AccountInfo() {
		if (accountHistory == null) {
			accountHistory = new ArrayList<AccountInfo>();
		}

		m_sAccCANo = ""; // 계좌번호
		m_sAccPRCD = ""; // 계좌상품코드
		m_sAccPRNAME = ""; // 계좌상품명
		m_sAccCAName = ""; // 계좌인증명
		m_sOpenORGCD = ""; // 계좌 개설 영업점 코드
		m_sOpenORGNM = ""; // 계좌 개설 영업점 명
		m_sAdminORGCD = ""; // 계좌 관리 영업점 코드
		m_sAdminORGNM = ""; // 계좌 관리 영업점 명

		m_sOverSeaAble = ""; // 해외선물 개설여부
		m_sAbleRange = ""; // 거래가능범위
		m_sSmartAble = ""; // Smart 서비스 가입여부
		m_sCMA = ""; // 계좌구분명
		m_sAccByName = ""; // 명의자명

		m_lAccSeq = accountHistory.size() + 1; // Seq Index
		m_sAccPWD = ""; // 계좌 비밀번호
		m_sAccEncPWD = ""; // 계좌 비밀번호(암호화)

		m_sPRDTContract = ""; // 선물옵션상품코드
		m_sRNCNo = "";
		m_sPDNO = ""; // 상품번호
		m_sProTypeCD = ""; // 상품유형코드
		m_sPRDTName = ""; // 상품명
		m_sPRDTABRVName = ""; // 상품약칭명
		m_sCTRTSTCD = ""; // 계약상태코드
		m_sCTRTSTNAME = ""; // 계약상태코드명
		m_sFIRPCHS_DT = ""; // 최초매입일자
		m_sLAST_TR_DT = ""; // 최종거래일자
		m_sCTRL_EX_DT = ""; // 통제만기일자
		m_sPCHS_AVG_UNPR = ""; // 매입평균가격
		m_sBSPR = ""; // 기준잔고가격
		m_sCBLC_PRCA = ""; // 예수금액
		m_sSTTL_PRAR_DT = ""; // 결제기준일
		m_sFSTX = ""; // 매입금
		m_sRSDX = ""; // 과세표준금
		m_sICTX = ""; // 추가입금가능금액
		m_sRPCH_FEE = ""; // 화폐와 상관없는 원화거래수수료
		m_sDRWG_PSBL_AMT = ""; // 인출가능금액
		m_sBFTX_EVLU_AMT = ""; // 전일 기준 세션 평가총액
		m_sCBLC_SHQT = ""; // 보유수량
		m_sTAX_RDEM_KIND_CD = ""; // 세금구분코드
		m_sTAX_RDEM_KIND_CD_NAME = ""; // 세금구분명

		m_sMGCO_EXONO = ""; // 운용사종목번호
		m_sEXORG_NAME = ""; // 거래소명
		m_sFUND_TYPE_CD = ""; // 펀드유형코드
		m_sFUND_TYPE_NAME = ""; // 펀드유형명
		m_sAFTX_EVLU_AMT = ""; // 기준일가평가금
		m_sAFRS_PMSS_RNGE_DVSN_CD = ""; // 매매제한구분코드
		m_sAFRS_PMSS_RNGE_DVSN_CD_NAME = ""; // 매매제한구분명
		m_sACNT_ADMN_ORGNO = ""; // 계좌근거지서비스수수료면제기관미번

		m_sBSPR_APLY_DT = ""; // 기준잔고가격적용일자
		m_sSVNG_KIND_CD = ""; // 저축종류코드
		m_sSVNG_KIND_NAME = ""; // 저축종류명
		m_sFUND_SALE_TYPE_CD = ""; // 펀드판매유형코드
		m_sFUND_TYPE_CD_NAME = ""; // 펀드유형명

		m_sMFND_TYPE_CD = ""; // 상품펀드유형코드
		m_sCOM_TYPE_CD_NAME = ""; // 상품펀드유형코드명
		m_sADD_PCHS_PSBL_YN = ""; // 추가매입가능여부
		m_isDelegationAccount = false; // 펀드권유대체위탁계좌여부
		m_sMDTE_END_DT = ""; // 정기적립만기일자
		
		m_sTRAD_PSBL_QTY = "";
		m_sDBNB = "";
		m_sMDTE_YN = "";
	}

	/**
	 * 계좌 정보를 유지한다.
	 * 
	 * @param strAccNo
	 */
	public AccountInfo(String strAccNo) {
		if (strAccNo == null || strAccNo.equals("")) {
			return;
		}
		if (accountHistory == null) {
			accountHistory = new ArrayList<AccountInfo>();
		}
		m_sAccCANo = strAccNo; // 계좌번호
		m_sAccPRCD = ""; // 계좌상품코드
		m_sAccPRNAME = ""; // 계좌상품명
		m_sAccCAName = ""; // 계좌인증명
		m_sOpenORGCD = ""; // 계좌 개설 영업점 코드
		m_sOpenORGNM = ""; // 계좌 개설 영업점 명
		m_sAdminORGCD = ""; // 계좌 관리 영업점 코드
		m_sAdminORGNM = ""; // 계좌 관리 영업점 명

		m_sOverSeaAble = ""; // 해외선물 개설여부
		m_sAbleRange = ""; // 거래가능범위
		m_sSmartAble = ""; // Smart 서비스 가입여부
		m_sCMA = ""; // 계좌구분명
		m_sAccByName = ""; // 명의자명

		m_lAccSeq = accountHistory.size() + 1; // Seq Index
		m_sAccPWD = ""; // 계좌 비밀번호
		m_sAccEncPWD = ""; // 계좌 비밀번호(암호화)

		m_sPRDTContract = ""; // 선물옵션상품코드
		m_sRNCNo = "";
		m_sPDNO = ""; // 상품번호
		m_sProTypeCD = ""; // 상품유형코드
		m_sPRDTName = ""; // 상품명
		m_sPRDTABRVName = ""; // 상품약칭명
		m_sCTRTSTCD = ""; // 계약상태코드
		m_sCTRTSTNAME = ""; // 계약상태코드명
		m_sFIRPCHS_DT = ""; // 최초매입일자
		m_sLAST_TR_DT = ""; // 최종거래일자
		m_sCTRL_EX_DT = ""; // 통제만기일자
		m_sPCHS_AVG_UNPR = ""; // 매입평균가격
		m_sBSPR = ""; // 기준잔고가격
		m_sCBLC_PRCA = ""; // 예수금액
		m_sSTTL_PRAR_DT = ""; // 결제기준일
		m_sFSTX = ""; // 매입금
		m_sRSDX = ""; // 과세표준금
		m_sICTX = ""; // 추가입금가능금액
		m_sRPCH_FEE = ""; // 화폐와 상관없는 원화거래수수료
		m_sDRWG_PSBL_AMT = ""; // 인출가능금액
		m_sBFTX_EVLU_AMT = ""; // 전일 기준 세션 평가총액
		m_sCBLC_SHQT = ""; // 보유수량
		m_sTAX_RDEM_KIND_CD = ""; // 세금구분코드
		m_sTAX_RDEM_KIND_CD_NAME = ""; // 세금구분명

		m_sMGCO_EXONO = ""; // 운용사종목번호
		m_sEXORG_NAME = ""; // 거래소명
		m_sFUND_TYPE_CD = ""; // 펀드유형코드
		m_sFUND_TYPE_NAME = ""; // 펀드유형명
		m_sAFTX_EVLU_AMT = ""; // 기준일가평가금
		m_sAFRS_PMSS_RNGE_DVSN_CD = ""; // 매매제한구분코드
		m_sAFRS_PMSS_RNGE_DVSN_CD_NAME = ""; // 매매제한구분명
		m_sACNT_ADMN_ORGNO = ""; // 계좌근거지서비스수수료면제기관미번

		m_sBSPR_APLY_DT = ""; // 기준잔고가격적용일자
		m_sSVNG_KIND_CD = ""; // 저축종류코드
		m_sSVNG_KIND_NAME = ""; // 저축종류명
		m_sFUND_SALE_TYPE_CD = ""; // 펀드판매유형코드
		m_sFUND_TYPE_CD_NAME = ""; // 펀드유형명

		m_sMFND_TYPE_CD = ""; // 상품펀드유형코드
		m_sCOM_TYPE_CD_NAME = ""; // 상품펀드유형코드명
		m_sADD_PCHS_PSBL_YN = ""; // 추가매입가능여부
		m_isDelegationAccount = false; // 펀드권유대체위탁계좌여부
		m_sMDTE_END_DT = ""; // 정기적립만기일자
		
		m_sTRAD_PSBL_QTY = "";
		m_sDBNB = "";
		m_sMDTE_YN = "";
	}

	public AccountInfo(AccountInfo accountInfo) {
		if (accountInfo == null) return;
		m_sAccCANo = accountInfo.m_sAccCANo;
		m_sAccPRCD = accountInfo.m_sAccPRCD;
		m_sAccPRNAME = accountInfo.m_sAccPRNAME;
		m_sAccCAName = accountInfo.m_sAccCAName;
		m_sOpenORGCD = accountInfo.m_sOpenORGCD;
		m_sOpenORGNM = accountInfo.m_sOpenORGNM;
		m_sAdminORGCD = accountInfo.m_sAdminORGCD;
		m_sAdminORGNM = accountInfo.m_sAdminORGNM;

		m_sOverSeaAble = accountInfo.m_sOverSeaAble;
		m_sAbleRange = accountInfo.m_sAbleRange;
		m_sSmartAble = accountInfo.m_sSmartAble;
		m_sCMA = accountInfo.m_sCMA;
		m_sAccByName = accountInfo.m_sAccByName;

		m_lAccSeq = accountInfo.m_lAccSeq;
		m_sAccPWD = accountInfo.m_sAccPWD;
		m_sAccEncPWD = accountInfo.m_sAccEncPWD;

		m_sPRDTContract = accountInfo.m_sPRDTContract;
		m_sRNCNo = accountInfo.m_sRNCNo;
		m_sPDNO = accountInfo.m_sPDNO;
		m_sProTypeCD = accountInfo.m_sProTypeCD;
		m_sPRDTName = accountInfo.m_sPRDTName;
		m_sPRDTABRVName = accountInfo.m_sPRDTABRVName;
		m_sCTRTSTCD = accountInfo.m_sCTRTSTCD;
		m_sCTRTSTNAME = accountInfo.m_sCTRTSTNAME;
		m_sFIRPCHS_DT = accountInfo.m_sFIRPCHS_DT;
		m_sLAST_TR_DT = accountInfo.m_sLAST_TR_DT;
		m_sCTRL_EX_DT = accountInfo.m_sCTRL_EX_DT;
		m_sPCHS_AVG_UNPR = accountInfo.m_sPCHS_AVG_UNPR;
		m_sBSPR = accountInfo.m_sBSPR;
		m_sCBLC_PRCA = accountInfo.m_sCBLC_PRCA;
		m_sSTTL_PRAR_DT = accountInfo.m_sSTTL_PRAR_DT;
		m_sFSTX = accountInfo.m_sFSTX;
		m_sRSDX = accountInfo.m_sRSDX;
		m_sICTX = accountInfo.m_sICTX;
		m_sRPCH_FEE = accountInfo.m_sRPCH_FEE;
		m_sDRWG_PSBL_AMT = accountInfo.m_sDRWG_PSBL_AMT;
		m_sBFTX_EVLU_AMT = accountInfo.m_sBFTX_EVLU_AMT;
		m_sCBLC_SHQT = accountInfo.m_sCBLC_SHQT;
		m_sTAX_RDEM_KIND_CD = accountInfo.m_sTAX_RDEM_KIND_CD;
		m_sTAX_RDEM_KIND_CD_NAME = accountInfo.m_sTAX_RDEM_KIND_CD_NAME;

		m_sMGCO_EXONO = accountInfo.m_sMGCO_EXONO;
		m_sEXORG_NAME = accountInfo.m_sEXORG_NAME;
		m_sFUND_TYPE_CD = accountInfo.m_sFUND_TYPE_CD;
		m_sFUND_TYPE_NAME = accountInfo.m_sFUND_TYPE_NAME;
		m_sAFTX_EVLU_AMT = accountInfo.m_sAFTX_EVLU_AMT;
		m_sAFRS_PMSS_RNGE_DVSN_CD = accountInfo.m_sAFRS_PMSS_RNGE_DVSN_CD;
		m_sAFRS_PMSS_RNGE_DVSN_CD_NAME = accountInfo.m_sAFRS_PMSS_RNGE_DVSN_CD_NAME;
		m_sACNT_ADMN_ORGNO = accountInfo.m_sACNT_ADMN_ORGNO;

		m_sBSPR_APLY_DT = accountInfo.m_sBSPR_APLY_DT;
		m_sSVNG_KIND_CD = accountInfo.m_sSVNG_KIND_CD;
		m_sSVNG_KIND_NAME = accountInfo.m_sSVNG_KIND_NAME;
		m_sFUND_SALE_TYPE_CD = accountInfo.m_sFUND_SALE_TYPE_CD;
		m_sFUND_TYPE_CD_NAME = accountInfo.m_sFUND_TYPE_CD_NAME;

		m_sMFND_TYPE_CD = accountInfo.m_sMFND_TYPE_CD;
		m_sCOM_TYPE_CD_NAME = accountInfo.m_sCOM_TYPE_CD_NAME;
		m_sADD_PCHS_PSBL_YN = accountInfo.m_sADD_PCHS_PSBL_YN;
		m_isDelegationAccount = accountInfo.m_isDelegationAccount;
		m_sMDTE_END_DT = accountInfo.m_sMDTE_END_DT;
		
		m_sTRAD_PSBL_QTY = accountInfo.m_sTRAD_PSBL_QTY;
		m_sDBNB = accountInfo.m_sDBNB;
		m_sMDTE_YN = accountInfo.m_sMDTE_YN;
	}

	/**
	 * 서비스 구분 코드
	 * 
	 * @return
	 */
	public String getRNCNo() {
		return m_sRNCNo;
	}

	/**
	 * 계약상태코드
	 * 
	 * @return
	 */
	public String getCTRTSTCD() {
		return m_sCTRTSTCD;
	}

	/**
	 * 구좌 개설 영업점
	 * 
	 * @return
	 */
	public String getOpenORGCD() {
		return m_sOpenORGCD;
	}

	/**
	 * 구좌 개설 영업점 명
	 * 
	 * @return
	 */
	public String getOpenORGNM() {
		return m_sOpenORGNM;
	}

	/**
	 * 구좌 관리 영업점
	 * 
	 * @return
	 */
	public String getAdminORGCD() {
		return m_sAdminORGCD;
	}

	/**
	 * 구좌 관리 영업점 명
	 * 
	 * @return
	 */
	public String getAdminORGNM() {
		return m_sAdminORGNM;
	}

	/**
	 * 해외선물 개설여부
	 * 
	 * @return
	 */
	public String getOverSeaAble() {
		return m_sOverSeaAble;
	}

	/**
	 * 거래가능범위
	 * 
	 * @return
	 */
	public String getAbleRange() {
		return m_sAbleRange;
	}

	/**
	 * SMART 서비스 가입여부
	 * 
	 * @return
	 */
	public String getSmartAble() {
		return m_sSmartAble;
	}

	/**
	 * 계좌구분명(CMA)
	 * 
	 * @return
	 */
	public String getCMA() {
		return m_sCMA;
	}

	/**
	 * 명의자명
	 * 
	 * @return
	 */
	public String getAccByName() {
		return m_sAccByName;
	}

	/**
	 * 계좌인증명
	 * 
	 * @return
	 */
	public String getAccCAName() {
		return m_sAccCAName;
	}

	/**
	 * 계좌번호
	 * 
	 * @return
	 */
	public String getAccCANo() {
		return m_sAccCANo;
	}

	/**
	 * 계좌상품코드
	 * 
	 * @return
	 */
	public String getAccPRCD() {
		return m_sAccPRCD;
	}

	/**
	 * Index
	 * 
	 * @return
	 */
	public long getAccSeq() {
		return m_lAccSeq;
	}

	/**
	 * 계좌상품명
	 * 
	 * @return
	 */
	public String getAccPRNAME() {
		return m_sAccPRNAME;
	}

	/**
	 * 구좌 비밀번호
	 * 
	 * @return
	 */
	public String getAccPWD() {
		return m_sAccPWD;
	}

	/**
	 * 계좌번호, 계좌상품코드, 선물옵션 상품코드 형태의 문자열 반환
	 * 
	 * @return
	 */
	@Override
	public String toString() {
		return String.format(GlobalOptionMonth.decode(""), m_sAccCANo, m_sAccPRCD, m_sPRDTContract);
	}

	/**
	 * 구좌상품 종류
	 * 
	 * @return
	 */
	public String getProTypeCD() {
		return m_sProTypeCD;
	}

	/**
	 * 상품번호
	 * 
	 * @return
	 */
	public String getPDNO() {
		return m_sPDNO;
	}

	/**
	 * 구좌상품명
	 * 
	 * @return
	 */
	public String getPRDTName() {
		return m_sPRDTName;
	}

	/**
	 * 구좌상품약칭명
	 * 
	 * @return
	 */
	public String getPRDTABRVName() {
		return m_sPRDTABRVName;
	}

	/**
	 * 계약상태코드명
	 * 
	 * @return
	 */
	public String getCTRTSTNAME() {
		return m_sCTRTSTNAME;
	}

	/**
	 * 매입평균가격
	 * 
	 * @return
	 */
	public String getPCHS_AVG_UNPR() {
		return m_sPCHS_AVG_UNPR;
	}

	/**
	 * 추가입금가능금액
	 * 
	 * @return
	 */
	public String getICTX() {
		return m_sICTX;
	}

	/**
	 * 수수료
	 * 
	 * @return
	 */
	public String getRPCH_FEE() {
		return m_sRPCH_FEE;
	}

	/**
	 * 기준잔고가격
	 * 
	 * @return
	 */
	public String getBSPR() {
		return m_sBSPR;
	}

	/**
	 * 최초매입일자
	 * 
	 * @return
	 */
	public String getFIRPCHS_DT() {
		return m_sFIRPCHS_DT;
	}

	/**
	 * 최종거래일자
	 * 
	 * @return
	 */
	public String getLAST_TR_DT() {
		return m_sLAST_TR_DT;
	}

	/**
	 * 통제만료일자
	 * 
	 * @return
	 */
	public String getCTRL_EX_DT() {
		return m_sCTRL_EX_DT;
	}

	/**
	 * 예수금액
	 * 
	 * @return
	 */
	public String getCBLC_PRCA() {
		return m_sCBLC_PRCA;
	}

	/**
	 * 결재기준일자
	 * 
	 * @return
	 */
	public String getSTTL_PRAR_DT() {
		return m_sSTTL_PRAR_DT;
	}

	/**
	 * 계좌 비밀번호(암호화), 비어 있으면 빈 문자열로 설정
	 * 
	 * @param sData
	 */
	public void setAccEncPWD(String sData) {
		if (sData == null || sData.equals("")) {
			m_sAccEncPWD = "";
			return;
		}
		m_sAccEncPWD = sData;
	}

	/**
	 * 계좌 비밀번호(암호화)
	 * 
	 * @return
	 */
	public String getAccEncPWD() {
		return m_sAccEncPWD;
	}

	/**
	 * 매입금
	 * 
	 * @return
	 */
	public String getFSTX() {
		return m_sFSTX;
	}

	/**
	 * 과세표준금
	 * 
	 * @return
	 */
	public String getRSDX() {
		return m_sRSDX;
	}

	/**
	 * 전일 기준 세션 평가총액
	 * 
	 * @return
	 */
	public String getBFTX_EVLU_AMT() {
		return m_sBFTX_EVLU_AMT;
	}

	/**
	 * 보유수량
	 * 
	 * @return
	 */
	public String getCBLC_SHQT() {
		return m_sCBLC_SHQT;
	}

	/**
	 * 인출가능금액
	 * 
	 * @return
	 */
	public String getDRWG_PSBL_AMT() {
		return m_sDRWG_PSBL_AMT;
	}

	/**
	 * 운용사종목번호
	 * 
	 * @return
	 */
	public String getMGCO_EXONO() {
		return m_sMGCO_EXONO;
	}

	/**
	 * 거래소명
	 * 
	 * @return
	 */
	public String getEXORG_NAME() {
		return m_sEXORG_NAME;
	}

	/**
	 * 세금구분코드
	 * 
	 * @return
	 */
	public String getTAX_RDEM_KIND_CD() {
		return m_sTAX_RDEM_KIND_CD;
	}

	/**
	 * 세금구분명
	 * 
	 * @return
	 */
	public String getTAX_RDEM_KIND_CD_NAME() {
		return m_sTAX_RDEM_KIND_CD_NAME;
	}

	/**
	 * 펀드유형코드
	 * 
	 * @return
	 */
	public String getFUND_TYPE_CD() {
		return m_sFUND_TYPE_CD;
	}

	/**
	 * 기준가 가격
	 * 
	 * @return
	 */
	public String getAFTX_EVLU_AMT() {
		return m_sAFTX_EVLU_AMT;
	}

	/**
	 * 매매제한구분코드
	 * 
	 * @return
	 */
	public String getAFRS_PMSS_RNGE_DVSN_CD() {
		return m_sAFRS_PMSS_RNGE_DVSN_CD;
	}

	/**
	 * 매매제한구분명
	 * 
	 * @return
	 */
	public String getAFRS_PMSS_RNGE_DVSN_CD_NAME() {
		return m_sAFRS_PMSS_RNGE_DVSN_CD_NAME;
	}

	/**
	 * 계좌근거지서비스수수료면제기관미번
	 * 
	 * @return
	 */
	public String getACNT_ADMN_ORGNO() {
		return m_sACNT_ADMN_ORGNO;
	}

	/**
	 * 기준잔고가격적용일자
	 * 
	 * @return
	 */
	public String getBSPR_APLY_DT() {
		return m_sBSPR_APLY_DT;
	}

	/**
	 * 저축종류코드
	 * 
	 * @return
	 */
	public String getSVNG_KIND_CD() {
		return m_sSVNG_KIND_CD;
	}

	/**
	 * 저축종류명
	 * 
	 * @return
	 */
	public String getSVNG_KIND_NAME() {
		return m_sSVNG_KIND_NAME;
	}

	/**
	 * 펀드판매유형코드
	 * 
	 * @return
	 */
	public String getFUND_SALE_TYPE_CD() {
		return m_sFUND_SALE_TYPE_CD;
	}

	/**
	 * 펀드유형명
	 * 
	 * @return
	 */
	public String getFUND_TYPE_CD_NAME() {
		return m_sFUND_TYPE_CD_NAME;
	}

	/**
	 * 펀드유형명2
	 * 
	 * @return
	 */
	public String getFUND_TYPE_NAME() {
		return m_sFUND_TYPE_NAME;
	}

	/**
	 * 상품펀드유형코드
	 * 
	 * @return
	 */
	public String getMFND_TYPE_CD() {
		return m_sMFND_TYPE_CD;
	}

	/**
	 * 상품펀드유형명
	 * 
	 * @return
	 */
	public String getCOM_TYPE_CD_NAME() {
		return m_sCOM_TYPE_CD_NAME;
	}

	/**
	 * 추가매입가능여부
	 * 
	 * @return
	 */
	public String getADD_PCHS_PSBL_YN() {
		return m_sADD_PCHS_PSBL_YN;
	}

	/**
	 * 펀드권유대체위탁계좌
	 * 
	 * @return
	 */
	public boolean getisDelegationAccount() {
		return m_isDelegationAccount;
	}

	/**
	 * 계좌상품코드
	 * 
	 * @param sAccPRCD
	 */
	public void setAccPRCD(String sAccPRCD) {
		if (sAccPRCD == null || sAccPRCD.equals("")) return;
		m_sAccPRCD = sAccPRCD;
	}

	/**
	 * 선물옵션 상품코드
	 * 
	 * @param sPRDTContract
	 */
	public void setPRDTContract(String sPRDTContract) {
		if (sPRDTContract == null || sPRDTContract.equals("")) return;
		m_sPRDTContract = sPRDTContract;
	}

	/**
	 * 계좌번호
	 * 
	 * @param sAccCANo
	 */
	public void setAccCANo(String sAccCANo) {
		if (sAccCANo == null || sAccCANo.equals("")) return;
		m_sAccCANo = sAccCANo;
	}

	/**
	 * 계좌인증명
	 * 
	 * @param sAccCAName
	 */
	public void setAccCAName(String sAccCAName) {
		if (sAccCAName == null || sAccCAName.equals("")) return;
		m_sAccCAName = sAccCAName;
	}

	/**
	 * 계좌구분명(CMA)
	 * 
	 * @param sCMA
	 */
	public void setCMA(String sCMA) {
		if (sCMA == null || sCMA.equals("")) return;
		m_sCMA = sCMA;
	}

	/**
	 * 명의자명
	 * 
	 * @param sAccByName
	 */
	public void setAccByName(String sAccByName) {
		if (sAccByName == null || sAccByName.equals("")) return;
		m_sAccByName = sAccByName;
	}

	/**
	 * 구좌비밀번호, 비어 있으면 빈 문자열로 설정
	 * 
	 * @param sAccPWD
	 */
	public void setAccPWD(String sAccPWD) {
		if (sAccPWD == null || sAccPWD.equals("")) {
			m_sAccPWD = "";
			return;
		}
		m_sAccPWD = sAccPWD;
	}

	/**
	 * 인덱스
	 * 
	 * @param slSeq
	 */
	public void setAccSeq(long slSeq) {
		m_lAccSeq = slSeq;
	}

	/**
	 * 구좌상품명
	 * 
	 * @param sAccPRNAME
	 */
	public void setAccPRNAME(String sAccPRNAME) {
		if (sAccPRNAME == null || sAccPRNAME.equals("")) return;
		m_sAccPRNAME = sAccPRNAME;
	}

	/**
	 * 구좌 개설 영업점 코드
	 * 
	 * @param sOpenORGCD
	 */
	public void setOpenORGCD(String sOpenORGCD) {
		if (sOpenORGCD == null || sOpenORGCD.equals("")) return;
		m_sOpenORGCD = sOpenORGCD;
	}

	/**
	 * 구좌 개설 영업점 명
	 * 
	 * @param sOpenORGNM
	 */
	public void setOpenORGNM(String sOpenORGNM) {
		if (sOpenORGNM == null || sOpenORGNM.equals("")) return;
		m_sOpenORGNM = sOpenORGNM;
	}

	/**
	 * 구좌 관리 영업점 코드
	 * 
	 * @param sAdminORGCD
	 */
	public void setAdminORGCD(String sAdminORGCD) {
		if (sAdminORGCD == null || sAdminORGCD.equals("")) return;
		m_sAdminORGCD = sAdminORGCD;
	}

	/**
	 * 구좌 관리 영업점 명
	 * 
	 * @param sAdminORGNM
	 */
	public void setAdminORGNM(String sAdminORGNM) {
		if (sAdminORGNM == null || sAdminORGNM.equals("")) return;
		m_sAdminORGNM = sAdminORGNM;
	}

	/**
	 * 구좌상품 유형 코드
	 * 
	 * @param sProTypeCD
	 */
	public void setProTypeCD(String sProTypeCD) {
		if (sProTypeCD == null || sProTypeCD.equals("")) return;
		m_sProTypeCD = sProTypeCD;
	}

	/**
	 * 계약상태코드
	 * 
	 * @param sCTRTSTCD
	 */
	public void setCTRTSTCD(String sCTRTSTCD) {
		if (sCTRTSTCD == null || sCTRTSTCD.equals("")) return;
		m_sCTRTSTCD = sCTRTSTCD;
	}

	/**
	 * 계약상태명
	 * 
	 * @param sCTRTSTNAME
	 */
	public void setCTRTSTNAME(String sCTRTSTNAME) {
		if (sCTRTSTNAME == null || sCTRTSTNAME.equals("")) return;
		m_sCTRTSTNAME = sCTRTSTNAME;
	}

	/**
	 * 과세표준금
	 * 
	 * @param sRSDX
	 */
	public void setRSDX(String sRSDX) {
		if (sRSDX == null || sRSDX.equals("")) return;
		m_sRSDX = sRSDX;
	}

	/**
	 * 매입금
	 * 
	 * @param sFSTX
	 */
	public void setFSTX(String sFSTX) {
		if (sFSTX == null || sFSTX.equals("")) return;
		m_sFSTX = sFSTX;
	}

	/**
	 * 펀드판매유형코드
	 * 
	 * @param sFUND_SALE_TYPE_CD
	 */
	public void setFUND_SALE_TYPE_CD(String sFUND_SALE_TYPE_CD) {
		if (sFUND_SALE_TYPE_CD == null || sFUND_SALE_TYPE_CD.equals("")) return;
		m_sFUND_SALE_TYPE_CD = sFUND_SALE_TYPE_CD;
	}

	/**
	 * 펀드유형코드
	 * 
	 * @param sFUND_TYPE_CD
	 */
	public void setFUND_TYPE_CD(String sFUND_TYPE_CD) {
		if (sFUND_TYPE_CD == null || sFUND_TYPE_CD.equals("")) return;
		m_sFUND_TYPE_CD = sFUND_TYPE_CD;
	}

	/**
	 * 펀드유형명
	 * 
	 * @param sFUND_TYPE_CD_NAME
	 */
	public void setFUND_TYPE_CD_NAME(String sFUND_TYPE_CD_NAME) {
		if (sFUND_TYPE_CD_NAME == null || sFUND_TYPE_CD_NAME.equals("")) return;
		m_sFUND_TYPE_CD_NAME = sFUND_TYPE_CD_NAME;
	}

	/**
	 * 펀드유형명2
	 * 
	 * @param sFUND_TYPE_NAME
	 */
	public void setFUND_TYPE_NAME(String sFUND_TYPE_NAME) {
		if (sFUND_TYPE_NAME == null || sFUND_TYPE_NAME.equals("")) return;
		m_sFUND_TYPE_NAME = sFUND_TYPE_NAME;
	}

	/**
	 * 상품펀드유형코드
	 * 
	 * @param sMFND_TYPE_CD
	 */
	public void setMFND_TYPE_CD(String sMFND_TYPE_CD) {
		if (sMFND_TYPE_CD == null || sMFND_TYPE_CD.equals("")) return;
		m_sMFND_TYPE_CD = sMFND_TYPE_CD;
	}

	/**
	 * 상품펀드유형명
	 * 
	 * @param sCOM_TYPE_CD_NAME
	 */
	public void setCOM_TYPE_CD_NAME(String sCOM_TYPE_CD_NAME) {
		if (sCOM_TYPE_CD_NAME == null || sCOM_TYPE_CD_NAME.equals("")) return;
		m_sCOM_TYPE_CD_NAME = sCOM_TYPE_CD_NAME;
	}

	/**
	 * 세금구분코드
	 * 
	 * @param sTAX_RDEM_KIND_CD
	 */
	public void setTAX_RDEM_KIND_CD(String sTAX_RDEM_KIND_CD) {
		if (sTAX_RDEM_KIND_CD == null || sTAX_RDEM_KIND_CD.equals("")) return;
		m_sTAX_RDEM_KIND_CD = sTAX_RDEM_KIND_CD;
	}

	/**
	 * 인출가능금액
	 * 
	 * @param sDRWG_PSBL_AMT
	 */
	public void setDRWG_PSBL_AMT(String sDRWG_PSBL_AMT) {
		if (sDRWG_PSBL_AMT == null || sDRWG_PSBL_AMT.equals("")) return;
		m_sDRWG_PSBL_AMT = sDRWG_PSBL_AMT;
	}

	/**
	 * 화폐와 상관없는 원화거래수수료
	 * 
	 * @param sRPCH_FEE
	 */
	public void setRPCH_FEE(String sRPCH_FEE) {
		if (sRPCH_FEE == null || sRPCH_FEE.equals("")) return;
		m_sRPCH_FEE = sRPCH_FEE;
	}

	/**
	 * 추가매입가능여부
	 * 
	 * @param sADD_PCHS_PSBL_YN
	 */
	public void setADD_PCHS_PSBL_YN(String sADD_PCHS_PSBL_YN) {
		if (sADD_PCHS_PSBL_YN == null || sADD_PCHS_PSBL_YN.equals("")) return;
		m_sADD_PCHS_PSBL_YN = sADD_PCHS_PSBL_YN;
	}

	/**
	 * 펀드권유대체위탁계좌
	 * 
	 * @param isDelegationAccount
	 */
	public void setisDelegationAccount(boolean isDelegationAccount) {
		m_isDelegationAccount = isDelegationAccount;
	}

	/**
	 * 서비스 구분 코드
	 * 
	 * @param sRNCNo
	 */
	public void setRNCNo(String sRNCNo) {
		if (sRNCNo == null || sRNCNo.equals("")) return;
		m_sRNCNo = sRNCNo;
	}

	/**
	 * 상품번호
	 * 
	 * @param sPDNO
	 */
	public void setPDNO(String sPDNO) {
		if (sPDNO == null || sPDNO.equals("")) return;
		m_sPDNO = sPDNO;
	}

	/**
	 * 상품명
	 * 
	 * @param sPRDTName
	 */
	public void setPRDTName(String sPRDTName) {
		if (sPRDTName == null || sPRDTName.equals("")) return;
		m_sPRDTName = sPRDTName;
	}

	/**
	 * 상품 약칭명
	 * 
	 * @param sPRDTABRVName
	 */
	public void setPRDTABRVName(String sPRDTABRVName) {
		if (sPRDTABRVName == null || sPRDTABRVName.equals("")) return;
		m_sPRDTABRVName = sPRDTABRVName;
	}

	/**
	 * 최초매입일자
	 * 
	 * @param sFIRPCHS_DT
	 */
	public void setFIRPCHS_DT(String sFIRPCHS_DT) {
		if (sFIRPCHS_DT == null || sFIRPCHS_DT.equals("")) return;
		m_sFIRPCHS_DT = sFIRPCHS_DT;
	}

	/**
	 * 최종거래일자
	 * 
	 * @param sLAST_TR_DT
	 */
	public void setLAST_TR_DT(String sLAST_TR_DT) {
		if (sLAST_TR_DT == null || sLAST_TR_DT.equals("")) return;
		m_sLAST_TR_DT = sLAST_TR_DT;
	}

	/**
	 * 통제만기일자
	 * 
	 * @param sCTRL_EX_DT
	 */
	public void setCTRL_EX_DT(String sCTRL_EX_DT) {
		if (sCTRL_EX_DT == null || sCTRL_EX_DT.equals("")) return;
		m_sCTRL_EX_DT = sCTRL_EX_DT;
	}

	/**
	 * 매입평균가격
	 * 
	 * @param sPCHS_AVG_UNPR
	 */
	public void setPCHS_AVG_UNPR(String sPCHS_AVG_UNPR) {
		if (sPCHS_AVG_UNPR == null || sPCHS_AVG_UNPR.equals("")) return;
		m_sPCHS_AVG_UNPR = sPCHS_AVG_UNPR;
	}

	/**
	 * 기준잔고가격
	 * 
	 * @param sBSPR
	 */
	public void setBSPR(String sBSPR) {
		if (sBSPR == null || sBSPR.equals("")) return;
		m_sBSPR = sBSPR;
	}

	/**
	 * 예수금액
	 * 
	 * @param sCBLC_PRCA
	 */
	public void setCBLC_PRCA(String sCBLC_PRCA) {
		if (sCBLC_PRCA == null || sCBLC_PRCA.equals("")) return;
		m_sCBLC_PRCA = sCBLC_PRCA;
	}

	/**
	 * 결재기준일자
	 * 
	 * @param sSTTL_PRAR_DT
	 */
	public void setSTTL_PRAR_DT(String sSTTL_PRAR_DT) {
		if (sSTTL_PRAR_DT == null || sSTTL_PRAR_DT.equals("")) return;
		m_sSTTL_PRAR_DT = sSTTL_PRAR_DT;
	}

	/**
	 * 추가입금가능금액
	 * 
	 * @param sICTX
	 */
	public void setICTX(String sICTX) {
		if (sICTX == null || sICTX.equals("")) return;
		m_sICTX = sICTX;
	}

	/**
	 * 전일 기준 세션 평가총액
	 * 
	 * @param sBFTX_EVLU_AMT
	 */
	public void setBFTX_EVLU_AMT(String sBFTX_EVLU_AMT) {
		if (sBFTX_EVLU_AMT == null || sBFTX_EVLU_AMT.equals("")) return;
		m_sBFTX_EVLU_AMT = sBFTX_EVLU_AMT;
	}

	/**
	 * 보유수량
	 * 
	 * @param sCBLC_SHQT
	 */
	public void setCBLC_SHQT(String sCBLC_SHQT) {
		if (sCBLC_SHQT == null || sCBLC_SHQT.equals("")) return;
		m_sCBLC_SHQT = sCBLC_SHQT;
	}

	/**
	 * 세금구분명
	 * 
	 * @param sTAX_RDEM_KIND_CD_NAME
	 */
	public void setTAX_RDEM_KIND_CD_NAME(String sTAX_RDEM_KIND_CD_NAME) {
		if (sTAX_RDEM_KIND_CD_NAME == null || sTAX_RDEM_KIND_CD_NAME.equals("")) return;
		m_sTAX_RDEM_KIND_CD_NAME = sTAX_RDEM_KIND_CD_NAME;
	}

	/**
	 * 운용사종목코드
	 * 
	 * @param sMGCO_EXONO
	 */
	public void setMGCO_EXONO(String sMGCO_EXONO) {
		if (sMGCO_EXONO == null || sMGCO_EXONO.equals("")) return;
		m_sMGCO_EXONO = sMGCO_EXONO;
	}

	/**
	 * 거래소 명
	 * 
	 * @param sEXORG_NAME
	 */
	public void setEXORG_NAME(String sEXORG_NAME) {
		if (sEXORG_NAME == null || sEXORG_NAME.equals("")) return;
		m_sEXORG_NAME = sEXORG_NAME;
	}

	/**
	 * 기준일 가평가금
	 * 
	 * @param sAFTX_EVLU_AMT
	 */
	public void setAFTX_EVLU_AMT(String sAFTX_EVLU_AMT) {
		if (sAFTX_EVLU_AMT == null || sAFTX_EVLU_AMT.equals("")) return;
		m_sAFTX_EVLU_AMT = sAFTX_EVLU_AMT;
	}

	/**
	 * 매매제한구분 코드
	 * 
	 * @param sAFRS_PMSS_RNGE_DVSN_CD
	 */
	public void setAFRS_PMSS_RNGE_DVSN_CD(String sAFRS_PMSS_RNGE_DVSN_CD) {
		if (sAFRS_PMSS_RNGE_DVSN_CD == null || sAFRS_PMSS_RNGE_DVSN_CD.equals("")) return;
		m_sAFRS_PMSS_RNGE_DVSN_CD = sAFRS_PMSS_RNGE_DVSN_CD;
	}

	/**
	 * 매매제한구분명
	 * 
	 * @param sAFRS_PMSS_RNGE_DVSN_CD_NAME
	 */
	public void setAFRS_PMSS_RNGE_DVSN_CD_NAME(String sAFRS_PMSS_RNGE_DVSN_CD_NAME) {
		if (sAFRS_PMSS_RNGE_DVSN_CD_NAME == null || sAFRS_PMSS_RNGE_DVSN_CD_NAME.equals(""))
			return;
		m_sAFRS_PMSS_RNGE_DVSN_CD_NAME = sAFRS_PMSS_RNGE_DVSN_CD_NAME;
	}

	/**
	 * 계좌근거지서비스수수료면제기관미번
	 * 
	 * @param sACNT_ADMN_ORGNO
	 */
	public void setACNT_ADMN_ORGNO(String sACNT_ADMN_ORGNO) {
		if (sACNT_ADMN_ORGNO == null || sACNT_ADMN_ORGNO.equals("")) return;
		m_sACNT_ADMN_ORGNO = sACNT_ADMN_ORGNO;
	}

	/**
	 * 기준잔고가격적용일자
	 * 
	 * @param sBSPR_APLY_DT
	 */
	public void setBSPR_APLY_DT(String sBSPR_APLY_DT) {
		if (sBSPR_APLY_DT == null || sBSPR_APLY_DT.equals("")) return;
		m_sBSPR_APLY_DT = sBSPR_APLY_DT;
	}

	/**
	 * 저축종류코드
	 * 
	 * @param sSVNG_KIND_CD
	 */
	public void setSVNG_KIND_CD(String sSVNG_KIND_CD) {
		if (sSVNG_KIND_CD == null || sSVNG_KIND_CD.equals("")) return;
		m_sSVNG_KIND_CD = sSVNG_KIND_CD;
	}

	/**
	 * 저축종류명
	 * 
	 * @param sSVNG_KIND_NAME
	 */
	public void setSVNG_KIND_NAME(String sSVNG_KIND_NAME) {
		if (sSVNG_KIND_NAME == null || sSVNG_KIND_NAME.equals("")) return;
		m_sSVNG_KIND_NAME = sSVNG_KIND_NAME;
	}

	/**
	 * 선물옵션 상품코드
	 * 
	 * @return
	 */
	public String getPRDTContract() {
		return m_sPRDTContract;
	}

	/**
	 * SMART 서비스 가입여부
	 * 
	 * @param sSmartAble
	 */
	public void setSmartAble(String sSmartAble) {
		if (sSmartAble == null || sSmartAble.equals("")) return;
		m_sSmartAble = sSmartAble;
	}

	/**
	 * 정기적립 여부
	 */
	public String getMDTE_YN() {
		return m_sMDTE_YN;
	}
	
	/**
	 * 정기적립 여부
	 * 
	 * @param sMDTE_YN
	 */
	public void setMDTE_YN(String sMDTE_YN) {
		if (sMDTE_YN == null || sMDTE_YN.equals("")) return;
		m_sMDTE_YN = sMDTE_YN;
	}
	
	/**
	 * 해외선물 개설여부
	 * 
	 * @param sOverSeaAble
	 */
	public void setOverSeaAble(String sOverSeaAble) {
		if (sOverSeaAble == null || sOverSeaAble.equals("")) return;
		m_sOverSeaAble = sOverSeaAble;
	}

	/**
	 * 거래가능범위
	 * 
	 * @param sAbleRange
	 */
	public void setAbleRange(String sAbleRange) {
		if (sAbleRange == null || sAbleRange.equals("")) return;
		m_sAbleRange = sAbleRange;
	}

	/**
	 * 거래가능수량
	 * 
	 * @param sTRAD_PSBL_QTY
	 */
	public void setTRAD_PSBL_QTY(String sTRAD_PSBL_QTY) {
		if (sTRAD_PSBL_QTY == null || sTRAD_PSBL_QTY.equals("")) return;
		m_sTRAD_PSBL_QTY = sTRAD_PSBL_QTY;
	}

	/**
	 * 거래가능수량 반환
	 * 
	 * @return
	 */
	public String getTRAD_PSBL_QTY() {
		return m_sTRAD_PSBL_QTY;
	}
	
	/**
	 * 평가예탁자산
	 * 
	 * @param sDBNB
	 */
	public void setDBNB(String sDBNB) {
		if (sDBNB == null || sDBNB.equals("")) return;
		m_sDBNB = sDBNB;
	}
	
	/**
	 * 평가예탁자산 반환
	 * 
	 * @return
	 */
	public String getDBNB() {
		return m_sDBNB;
	}
	
	/** 정기적립계좌만기일자
	 * 
	 * @return
	 */
	public String getMDTE_END_DT() {
		return m_sMDTE_END_DT;
	}
	
	/** 정기적립계좌만기일자 세팅
	 * 
	 * @param sMDTE_END_DT
	 */
	public void setMDTE_END_DT(String sMDTE_END_DT) {
		if (sMDTE_END_DT == null || sMDTE_END_DT.equals("")) return;
		m_sMDTE_END_DT = sMDTE_END_DT;
	}
	
	/**
	 * 계좌번호, 계좌상품코드, 파생상품코드 형태의 문자열을 다르게 표현할지 지정
	 * 
	 */
	public String getAccountNoText(byte bFlag) {
		String strAccInfo = "";

		int iState = 0;
		// 1. 계좌번호 + 상품 + 선물옵션 상품코드 형태로 반환을 요청하였으면
		if ( (bFlag & 0x08 ) != 0 && m_sAccCANo != null && m_sAccCANo.equals("") == false
				&& m_sAccPRCD != null && m_sAccPRCD.equals("") == false
				&& m_sPRDTContract != null && m_sPRDTContract.equals("") == false ) {
			iState = 14;
		}
		// 2. 계좌번호와 상품형태로 반환을 요청하였으면
		if (iState == 0) {
			if ((bFlag & 0x04) == 0x04 && m_sAccCANo != null && m_sAccCANo.equals("") == false
					&& m_sAccPRCD != null && m_sAccPRCD.equals("") == false) {
				iState = 10;
			}
		}
		// 3. 계좌번호만 반환을 요청하였으면
		if (iState == 0) {
			if ((bFlag & 0x01) == 0x01 && m_sAccCANo != null && m_sAccCANo.equals("") == false) {
				iState = 8;
			}
		}

		// 1. 계좌번호 + 상품 + 선물옵션 상품코드
		if (iState == 14)
			strAccInfo = new StringBuilder()
					.append(m_sAccCANo).append(ImageManager.xorDecode(""))
					.append(m_sAccPRCD).append(GlobalOptionMonth.decode("")).append(m_sPRDTContract).toString();
		// 2. 계좌번호와 상품
		else if (iState == 10) {
			strAccInfo = new StringBuilder()
					.append(m_sAccCANo).append(ImageManager.xorDecode(""))
					.append(m_sAccPRCD).toString();
		}
		// 3. 계좌번호만
		else if (iState == 8) {
			strAccInfo = m_sAccCANo;
		}

		return strAccInfo;
	}

	/**
	 * 계좌번호를 포맷형태로 설정한다
	 * 
	 * @return
	 */
	public String getAccountNoText() {
		String strAccInfo = m_sAccCANo;
		if (m_sAccPRCD != null && m_sAccPRCD.equals("") == false) {
			strAccInfo = new StringBuilder().append(strAccInfo)
					.append(ImageManager.xorDecode("")).append(m_sAccPRCD).toString();
		}
		if (m_sPRDTContract != null && m_sPRDTContract.equals("") == false) {
			strAccInfo = new StringBuilder().append(strAccInfo)
					.append(GlobalOptionMonth.decode("")).append(m_sPRDTContract).toString();
		}
		return strAccInfo;
	}

	/**
	 * 거래 계좌 기록 (가장 최근 계좌를 맨 앞에 둔다)
	 * 
	 * @param accountInfo 전달받은 계좌
	 */
	public static void addAccountHistory(AccountInfo accountInfo) {
		if (accountHistory == null) {
			accountHistory = new ArrayList<AccountInfo>();
		}

		accountHistory.remove(accountInfo);
		accountHistory.add(0, accountInfo);
	}

	/**
	 * 거래 계좌 기록 리스트 반환
	 * 
	 * @return 아직 계좌 정보가 생성되지 않았으면 null
	 */
	public static ArrayList<AccountInfo> getAccountHistory() {
		return accountHistory;
	}

	/**
	 * 최근 거래 계좌 기록
	 * 
	 * @param accountInfo 전달받은 계좌
	 */
	public static void setRecentAccount(AccountInfo accountInfo) {
		recentAccount = accountInfo;
	}

	/**
	 * 최근 거래 계좌 반환
	 * 
	 * @return
	 */
	public static AccountInfo getRecentAccount() {
		return recentAccount;
	}
}
