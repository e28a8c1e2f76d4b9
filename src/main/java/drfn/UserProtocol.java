package drfn;

import java.util.Hashtable;

/**
 * 차트가 호스트 화면에 정보를 요청하거나 알리는 통로.
 * 호스트가 구현해서 NeoChart2.userProtocol 에 넘겨준다.
 * tag 는 COMUtil._TAG_* 값이고, table 은 태그별 항목(없으면 null)이다.
 */
public interface UserProtocol {
	void requestInfo(int tag, Hashtable<String, Object> table);
}
