package drfn.chart.net;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 실시간 등록 관리. 키는 실시간 구분(S31, SC0 ...)과 종목코드를 붙인 값이다.
 * 필드 위치(bound)는 등록한 쪽이 TrData 로 직접 풀기 때문에 여기서는 쓰지 않는다.
 */
public class RTHandler {
	/** key+code -> 등록된 컴포넌트 */
	private final Hashtable<String, Vector<RealComp>> m_htReal = new Hashtable<String, Vector<RealComp>>();

	public synchronized void registeRT(String key, String code, RealComp comp, int[] bound) {
		String rKey = key + code;
		Vector<RealComp> comps = m_htReal.get(rKey);
		if (comps == null) {
			comps = new Vector<RealComp>();
			m_htReal.put(rKey, comps);
		}
		if (!comps.contains(comp))
			comps.addElement(comp);
	}

	public synchronized void removeRT(Vector<String> keys, RealComp comp) {
		for (int i = 0; i < keys.size(); i++) {
			String rKey = keys.get(i);
			Vector<RealComp> comps = m_htReal.get(rKey);
			if (comps == null)
				continue;
			comps.removeElement(comp);
			if (comps.isEmpty()) {
				m_htReal.remove(rKey);
			}
		}
	}
}
