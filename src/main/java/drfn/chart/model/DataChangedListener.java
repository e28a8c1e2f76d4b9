package drfn.chart.model;

/**
 * ChartDataModel 의 데이터 변경을 받는 쪽.
 */
public interface DataChangedListener {
	/** 실시간 데이터가 추가(새 봉) 되거나 마지막 봉이 갱신되었다. */
	void DataAdded(DataChangeEvent evt);

	/** 과거 데이터가 앞쪽에 들어왔다. */
	void DataInserted(DataChangeEvent evt);

	void DataIndexChanged(DataChangeEvent evt);

	void DataChanged(DataChangeEvent evt);

	void addData(boolean bBack);
}
