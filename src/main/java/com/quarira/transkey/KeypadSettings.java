package com.quarira.transkey;

/**
 * 키패드 호스트(TransKeyCtrl, TransKeyDialog, TransKeyPopOver) 한 번의 입력 설정과 입력 상태.
 * 설정은 호출 Intent 의 mTK_* 값에서 오고, 입력 상태는 키를 누를 때마다 바뀐다.
 */
public class KeypadSettings {

	// 설정
	public int keypadType = 5;
	public int inputType = 0;
	public int currentKeypadType = 5;
	public int previousKeypadType = 0;
	public int maxLength = 16;
	public int minLength = 0;
	public int language = 0;
	public int hintTextSize = 0;
	public int charReduceRate = 40;
	public int keypadMargin = 0;
	public int keypadTopMargin = 0;
	public int keypadHighestTopMargin = 0;
	public int leftRightMargin = 0;
	public int buttonEventListenerType = 0;
	/** 1 이면 결과에 보안 라벨(더미 문자열)을 같이 담는다 */
	public int labelOption = 0;
	public String label = null;
	public String hint = null;
	public String maxLengthMessage = null;
	public String minLengthMessage = null;
	public String disableSymbolMessage = null;
	public String alertTitle = null;
	public boolean disableSymbol = false;
	public boolean disableSpace = false;
	public boolean sequentialKey = false;
	public boolean showCursor = false;
	public boolean playButtonSound = false;
	public boolean useTalkBack = false;
	public boolean supportSpeakPassword = false;
	public boolean useShiftOption = false;
	public boolean useClearButton = true;
	public boolean shiftOn = false;
	/** true 이면 입력한 문자 이미지를 바로 가린다 */
	public boolean maskImmediately = false;

	// 입력 상태
	/** 입력한 글자 수 */
	public int dataLength = 0;
	/** 글자마다 16 바이트 암호 블록 */
	public byte[] cipherData = null;
	/** 글자마다 임의 문자 하나 (화면 표시용, 실제 값이 아님) */
	public String dummyData = "";
	/** 키패드별 키 배열 (빈 키 위치 포함), 0 : 처음 만든 키패드 */
	public StringBuffer[] keyOrders = new StringBuffer[5];
}
