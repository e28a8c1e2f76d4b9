package com.elrivia.mainlib.job.base;

/**
 * 작업의 TR 수신 리스너 (JobTransaction 이 요청 결과를 돌려준다)
 */
public interface IJobTranListener
{
	/**
	 * 세션으로 직접 요청한 결과 (요청 ID 기준)
	 */
	public interface NetSessionListener
	{
		public void onReceivedData(int nReqID, byte[] data, int nDataLength);
		public void onReceivedError(int nReqID, int nErrorType, String sMsgCode, String sMessage);
	}

	/**
	 * 데이터 관리자를 통해 요청한 결과 (TR 코드 기준)
	 */
	public interface DataManagerListener
	{
		public void onReceivedDataByDM(int nReqID, String sTranCode);
		public void onReceivedErrorByDM(int nReqID, String sTranCode, int nErrorType, String sMsgCode, String sMessage);
	}
}
