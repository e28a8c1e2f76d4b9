/*
 * Pairs one real-time packet name with the field names it carries, returned by getFieldTitle as a
 * new array in the order addField received them.
 */
package drfn.chart.model;

import java.util.Vector;

/**
 * 실시간 구분 하나(S31, SC0 ...)와 그것으로 받는 필드 이름들.
 */
public class ChartRealPacketDataModel {
	private final String m_strPacketTitle;
	private final Vector<String> m_vFields = new Vector<String>();

	public ChartRealPacketDataModel(String packetTitle) {
		m_strPacketTitle = packetTitle;
	}

	public void addField(String field) {
		m_vFields.addElement(field);
	}

	public String getPacketTitle() {
		return m_strPacketTitle;
	}

	public String[] getFieldTitle() {
		return m_vFields.toArray(new String[0]);
	}
}
