/*
 * Fills a LinearLayout with one view per item, with no recycling, using the holder creation and
 * binding that a subclass supplies. The parent must be attached before submitList is called;
 * otherwise the items are stored but no views are built. Each submitList rebuilds every child view
 * from scratch.
 */
package com.elrivia.corelib.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

abstract class   BaseLinearAdapter<T ,VH: BaseLinearAdapter.ViewHolder>{

    abstract fun onCreateViewHolder(parent: ViewGroup): VH
    abstract fun onBindViewHolder(holder: VH, position: Int)

    private var parent : LinearLayout? = null
    private val itemList = mutableListOf<T>()
    private var holders  = mutableListOf<VH>()


    /**
     * Only stores the layout. Existing items are not drawn until the next submitList.
     */
    fun attachParent(parent: LinearLayout){
        this.parent = parent
    }


    fun submitList ( items:List<T>){
        itemList.clear()
        holders.clear()

        itemList.addAll(items)

        this.parent?.let { _parent ->
            _parent.removeAllViews()
            items.forEachIndexed { idx ,_ ->
                val holder = onCreateViewHolder(_parent)
                holder.position = idx
                holders.add(holder)
                _parent.addView(holder.itemView)
            }
            // Binding runs only after all views are added, so each holder's position and the full
            // item list are already set.
            holders.forEachIndexed { idx ,item ->
                onBindViewHolder(item ,idx)
            }
        }
        this.parent?.invalidate()
    }

    fun getItem(position: Int):T?{
        return itemList.getOrNull(position)
    }

    open class ViewHolder(val itemView: View)  {
        var position :Int = -1
    }

}
