package drfn.chart.base;

/**
 * 차트를 담는 호스트 프레임의 상태. COMUtil._mainFrame 이 가리킨다.
 */
public class MainFrame {
	/** 블럭 버튼(삭제, 교체, 보기개수)을 보인다 */
	public boolean bIsAnalToolbar = true;
	/** 글자 크기 단계 0 작게, 1 보통, 2 크게 */
	public int g_nFontSizeBtn = 1;
	/** 저장된 분석도구를 불러올 종목. 다른 종목이면 한 번 analItem 을 바꾼다. */
	public String m_storageSymbol = null;
	/** 진행 중인 요청 종류 (COMUtil.get/setSendTrType 과 같은 값) */
	public String sendTrType = "";
	/** 제목줄 */
	public MainBase mainBase = new MainBase();

	/** 나눠진 차트 화면 수. 이 프레임은 차트 하나를 담는다. */
	public int getDivideNum() {
		return 1;
	}
}
