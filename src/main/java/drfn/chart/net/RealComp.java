package drfn.chart.net;

/**
 * 실시간 데이터를 받는 컴포넌트.
 */
public interface RealComp {
	void regRT();

	void deregRT();

	void repaintRT(String TRCode, byte[] realData);
}
