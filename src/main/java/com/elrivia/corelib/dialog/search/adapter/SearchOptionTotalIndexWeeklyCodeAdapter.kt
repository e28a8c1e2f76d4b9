/*
 * Shows each Global_OptionUnderLying as a fixed-height row of two stacked single-line texts: its
 * bold sCode above its smaller sName. As a ListAdapter it takes whole lists through submitList,
 * and DiffUtil uses the DIFF callback to work out which rows to insert, remove or rebind.
 * ROW_HEIGHT is public because the stock-group adapter sizes its rows from it, which keeps both
 * columns aligned row for row.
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
import com.elrivia.corelib.shared.ItemMaster.Global_OptionUnderLying
import com.elrivia.corelib.util.ResourceManager
import com.elrivia.corelib.util.Util

/**
 * 위클리 옵션 기초자산 묶음 목록 (왼쪽 열) : 한 줄에 묶음 코드와 이름.
 * 줄 높이는 오른쪽 종목 묶음 줄(SearchOptionTotalIndexWeeklyStockGroupAdapter)과 같다.
 */
class SearchOptionTotalIndexWeeklyCodeAdapter :
    ListAdapter<Global_OptionUnderLying, SearchOptionTotalIndexWeeklyCodeAdapter.CodeViewHolder>(DIFF) {

    companion object {
        const val ROW_HEIGHT = 65

        /**
         * Rows are matched by sCode alone, so a changed name on the same code rebinds that row in
         * place. The content check adds sName because those are the only two fields
         * onBindViewHolder shows.
         */
        private val DIFF = object : DiffUtil.ItemCallback<Global_OptionUnderLying>() {
            override fun areItemsTheSame(oldItem: Global_OptionUnderLying, newItem: Global_OptionUnderLying) =
                oldItem.sCode == newItem.sCode

            override fun areContentsTheSame(oldItem: Global_OptionUnderLying, newItem: Global_OptionUnderLying) =
                oldItem.sCode == newItem.sCode && oldItem.sName == newItem.sName
        }
    }

    class CodeViewHolder(val layout: LinearLayout, val txtCode: TextView, val txtName: TextView) :
        RecyclerView.ViewHolder(layout)

    /**
     * Views are built once per holder here, and binding only swaps text, so all styling lives in
     * this method.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CodeViewHolder {
        val context = parent.context
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(ROW_HEIGHT, 0)
            )
        }
        val txtCode = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2).toFloat())
            typeface = ResourceManager.getFontBold()
            setTextColor(ResourceManager.getColor(4))
            // The code sits at the bottom of its box and the name at the top of its own, so the
            // two lines meet at the middle of the row.
            gravity = Gravity.LEFT or Gravity.BOTTOM
            setPadding(Util.calcResize(10, 1), 0, Util.calcResize(10, 1), 0)
            setSingleLine(true)
        }
        val txtName = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-4).toFloat())
            typeface = ResourceManager.getFont()
            setTextColor(ResourceManager.getColor(48))
            gravity = Gravity.LEFT or Gravity.TOP
            setPadding(Util.calcResize(10, 1), 0, Util.calcResize(10, 1), 0)
            setSingleLine(true)
        }
        /**
         * The child heights 35 and 30 add up to ROW_HEIGHT 65 before resizing, so the two texts
         * fill the row between them.
         */
        layout.addView(txtCode, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(35, 0)))
        layout.addView(txtName, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(30, 0)))
        return CodeViewHolder(layout, txtCode, txtName)
    }

    override fun onBindViewHolder(holder: CodeViewHolder, position: Int) {
        val item = getItem(position)
        holder.txtCode.text = item.sCode
        holder.txtCode.contentDescription = item.sCode
        holder.txtName.text = item.sName
        holder.txtName.contentDescription = item.sName
    }
}
