/*
 * Lays out each list of ItemCode_OptionMonth as one horizontal row of equal-sized text buttons,
 * one per entry in list order, each labelled with its code. A tap on a button calls the onClick
 * function given at construction with that entry. Row height comes from the code adapter's
 * ROW_HEIGHT, so each row lines up with the matching row in that column.
 */
package com.elrivia.corelib.dialog.search.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elrivia.corelib.shared.ItemMaster.ItemCode_OptionMonth
import com.elrivia.corelib.util.ResourceManager
import com.elrivia.corelib.util.Util

/**
 * 위클리 옵션 종목 묶음 목록 (오른쪽 열) : 한 줄이 기초자산 묶음 하나, 그 종목들을 만기순 버튼으로 늘어놓는다.
 * 버튼을 누르면 onClick 에 그 종목을 넘긴다.
 */
class SearchOptionTotalIndexWeeklyStockGroupAdapter(
    private val onClick: (ItemCode_OptionMonth) -> Unit
) : ListAdapter<List<ItemCode_OptionMonth>, SearchOptionTotalIndexWeeklyStockGroupAdapter.GroupViewHolder>(DIFF) {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<List<ItemCode_OptionMonth>>() {
            // A group is identified by the code of its first entry, so two empty lists both yield
            // null and count as the same group. Content is equal only when all codes match in the
            // same order, so a reordered, grown or shrunk group is rebound.
            override fun areItemsTheSame(oldItem: List<ItemCode_OptionMonth>, newItem: List<ItemCode_OptionMonth>) =
                oldItem.firstOrNull()?.code == newItem.firstOrNull()?.code

            override fun areContentsTheSame(oldItem: List<ItemCode_OptionMonth>, newItem: List<ItemCode_OptionMonth>) =
                oldItem.map { it.code } == newItem.map { it.code }
        }
    }

    class GroupViewHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val layout = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            // The row wraps its width to the buttons it holds, which can be wider than the list.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Util.calcResize(SearchOptionTotalIndexWeeklyCodeAdapter.ROW_HEIGHT, 0)
            )
        }
        return GroupViewHolder(layout)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val layout = holder.layout
        // Holders are reused across groups, so the old buttons are removed before this group's
        // buttons are built. Without this the row would keep the previous group's buttons as well.
        layout.removeAllViews()
        getItem(position).forEach { item ->
            val button = TextView(layout.context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3).toFloat())
                typeface = ResourceManager.getFont()
                setTextColor(ResourceManager.getColor(306))
                gravity = Gravity.CENTER
                setSingleLine(true)
                text = item.code
                contentDescription = item.code
                tag = item
                // The lambda captures this entry, so each button reports its own item no matter
                // which position the holder is later rebound to.
                setOnClickListener { onClick(item) }
            }
            layout.addView(button, LinearLayout.LayoutParams(Util.calcResize(100, 1), Util.calcResize(47, 0)).apply {
                // Every button, including the last one, gets this right margin.
                rightMargin = Util.calcResize(6, 1)
            })
        }
    }
}
