/*
 * Shows weekly option underlyings as a list of underlying codes beside a horizontally scrolling
 * list of grouped contract series. loadWeeklyData picks the index or other weekly detail list from
 * ItemMaster by type and groups its entries by sGroupCode in first-seen order. It sends the
 * matching underlying entries to codeAdapter, and through getUnderLyingStockList one expiry-sorted
 * contract list per group to stockGroupAdapter. Taps on a contract reach whatever callback
 * setOnClickStock last stored.
 */
package com.elrivia.corelib.dialog.search

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.RecyclerView
import com.elrivia.corelib.R
import com.elrivia.corelib.dialog.search.adapter.SearchOptionTotalIndexWeeklyCodeAdapter
import com.elrivia.corelib.dialog.search.adapter.SearchOptionTotalIndexWeeklyStockGroupAdapter
import com.elrivia.corelib.shared.ItemMaster.Global_OptionUnderLying
import com.elrivia.corelib.shared.ItemMaster.ItemCode_OptionMonth
import com.elrivia.corelib.shared.ItemMaster.ItemMaster

class SearchOptionTotalWeeklyView(context: Context) : FrameLayout(context) {

    companion object {
        /**
         * Only these two weeklyType values load data; any other value leaves both lists empty.
         */
        private const val VIEW_TYPE_INDEX = 4
        private const val VIEW_TYPE_ETC = 5
    }

    private val codeAdapter = SearchOptionTotalIndexWeeklyCodeAdapter()
    /**
     * The lambda reads onClickStock when a click happens, so a callback set after construction
     * still takes effect.
     */
    private val stockGroupAdapter = SearchOptionTotalIndexWeeklyStockGroupAdapter { item ->
        onClickStock?.invoke(item)
    }

    private val rvCode: RecyclerView
    private val hsvStock: HorizontalScrollView
    private val rvStock: RecyclerView

    private var onClickStock: ((ItemCode_OptionMonth) -> Unit)? = null

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_search_option_total_index_weekly, this, true)

        rvCode = view.findViewById(R.id.rvCode)
        hsvStock = view.findViewById(R.id.hsvStock)
        rvStock = view.findViewById(R.id.rvStock)

        rvCode.itemAnimator = null
        rvStock.itemAnimator = null

        rvCode.adapter = codeAdapter
        rvStock.adapter = stockGroupAdapter
    }

    fun loadWeeklyData(weeklyType: Int) {
        // Both lists and the scroll position are reset before the new data is built, so nothing
        // from an earlier type stays on screen.
        codeAdapter.submitList(null)
        stockGroupAdapter.submitList(null)
        hsvStock.scrollTo(0, 0)

        val codeGroup = when (weeklyType) {
            VIEW_TYPE_INDEX -> {
                // LinkedHashMap keeps groups in the order their first entry appears, and the code
                // list and stock groups are both built from that order.
                LinkedHashMap<String, MutableList<Global_OptionUnderLying>>().apply {
                    ItemMaster.m_arrJisuWeeklyUnderLyingDetail.forEach { item ->
                        this.getOrPut(item.sGroupCode) {
                            mutableListOf()
                        }.add(item)
                    }
                }
            }

            VIEW_TYPE_ETC -> {
                LinkedHashMap<String, MutableList<Global_OptionUnderLying>>().apply {
                    ItemMaster.m_arrEtcWeeklyUnderLyingDetail.forEach { item ->
                        this.getOrPut(item.sGroupCode) {
                            mutableListOf()
                        }.add(item)
                    }
                }
            }

            else -> emptyMap()
        }

        // Group keys with no underlying entry whose sCode matches are dropped from the code list.
        codeAdapter.submitList(
            codeGroup.keys.mapNotNull { code ->
                when (weeklyType) {
                    VIEW_TYPE_INDEX -> {
                        ItemMaster.m_arrJisuWeeklyUnderLying.firstOrNull { it.sCode == code }
                    }

                    VIEW_TYPE_ETC -> {
                        ItemMaster.m_arrEtcWeeklyUnderLying.firstOrNull { it.sCode == code }
                    }

                    else -> null
                }
            }
        )

        stockGroupAdapter.submitList(getUnderLyingStockList(codeGroup))
    }

    private fun getUnderLyingStockList(codeGroup: Map<String, List<Global_OptionUnderLying>>): List<List<ItemCode_OptionMonth>> {
        val arrStockGroupWeekly = ArrayList<List<ItemCode_OptionMonth>>()
        // Every group adds one list, which is empty if none of its items has contracts in the
        // monthly map.
        codeGroup.forEach { items ->
            val group = ArrayList<ItemCode_OptionMonth>()
            items.value.forEach { item ->
                val arrayList =
                    (ItemMaster.m_mapOptionMonthDailyItems[item.sCode]?.toList() as? List<ItemCode_OptionMonth>)
                        ?: return@forEach
                // For underlying X with contracts XH25 and XM25, this gives "2025/03@2025/06".
                val sMonthList =
                    arrayList.joinToString(separator = "@", transform = { value ->
                        convertTypeToDate(
                            underLyingCode = item.sCode,
                            item = value
                        )
                    })
                // The string is written onto the contract objects themselves, so each one carries
                // the full month list of its underlying, a backtick and its own sUnderAsset.
                arrayList.forEach {
                    it.sMonthList = "$sMonthList`${it.sUnderAsset}"
                }
                group.addAll(arrayList)
            }
            // Contracts from all items in the group are merged and then ordered by sExpireDate,
            // ascending.
            arrStockGroupWeekly.add(group.sortedBy { it.sExpireDate })
        }

        return arrStockGroupWeekly
    }

    // The letter after the underlying code is the month code (F = January ... Z = December), followed by the year.
    private fun convertTypeToDate(underLyingCode: String, item: ItemCode_OptionMonth): String {
        // Every occurrence of the underlying code is removed, so for underlying X the contract
        // XZ24 leaves "Z24" and becomes "2024/12".
        val sCode = item.code.replace(underLyingCode, "")
        val date = sCode.substring(1)

        // A first letter outside the table returns the remaining code unchanged.
        return when (sCode.firstOrNull()) {
            'F' -> "20${date}/01"
            'G' -> "20${date}/02"
            'H' -> "20${date}/03"
            'J' -> "20${date}/04"
            'K' -> "20${date}/05"
            'M' -> "20${date}/06"
            'N' -> "20${date}/07"
            'Q' -> "20${date}/08"
            'U' -> "20${date}/09"
            'V' -> "20${date}/10"
            'X' -> "20${date}/11"
            'Z' -> "20${date}/12"
            else -> sCode
        }
    }

    fun setOnClickStock(onClick: (ItemCode_OptionMonth) -> Unit) {
        this.onClickStock = onClick
    }
}
