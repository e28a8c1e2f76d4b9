package drfn.chart.base;

/**
 * 불러올 차트 항목 (LoadChartDataManager 의 목록 원소).
 */
public class LoadCellItem {
}
