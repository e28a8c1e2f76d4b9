/*
 * Shows a list of permissions in a RecyclerView, choosing a layout for each row from that entry's
 * type. getItemViewType turns the type into its integer value, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills only content rows, with a title, a description and a
 * required or optional label; line rows are left as they were inflated. The context is used only
 * to look up strings.
 */
package com.elrivia.mainlib.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrivia.mainlib.R
import com.elrivia.mainlib.models.Permission
import com.elrivia.mainlib.models.PermissionHolderType

class PermissionAdapter(
    private val context: Context,
    private val permissionList: ArrayList<Permission>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == PermissionHolderType.PERMISSION.value) {
            PermissionContentViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.holder_list_permission_item, parent, false
                )
            )
        } else if (viewType == PermissionHolderType.LINE.value) {
            PermissionLineViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.holder_list_line_item, parent, false
                )
            )
        } else {
            // Any view type code other than 0 or 1 ends here with an exception.
            throw IllegalArgumentException("Do not define Type")
        }
    }

    /**
     * Returns the entry's type value. For example, LINE gives 1, which onCreateViewHolder maps
     * back to the line layout.
     */
    override fun getItemViewType(position: Int): Int {
        val permission = permissionList[position]
        return if (permission != null) {
            if (permission.type != null) {
                permission.type!!.value
            } else -1
        } else -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows of type LINE get no binding; their inflated layout is shown as it is.
        if (getItemViewType(position) == PermissionHolderType.PERMISSION.value) {
            val permission = permissionList[position]
            (holder as PermissionContentViewHolder).itemView.findViewById<TextView>(R.id.tv_permission_title).text =
                permission.title
            val tvRequire = holder.itemView.findViewById<TextView>(R.id.tv_permission_require)
            val rid =
                if (permission.isRequired) R.string.permission_page_require else R.string.permission_page_option
            tvRequire.text = context.getString(rid)
            // Required entries get a reddish label color (243, 75, 85), and optional ones get a
            // grey (140, 142, 148).
            val red = if (permission.isRequired) 243 else 140
            val green = if (permission.isRequired) 75 else 142
            val blue = if (permission.isRequired) 85 else 148
            tvRequire.setTextColor(Color.rgb(red, green, blue))
            holder.itemView.findViewById<TextView>(R.id.tv_description).text = permission.desc
        }
    }

    override fun getItemCount(): Int {
        return permissionList.size
    }

    /**
     * Both holder classes add nothing to RecyclerView.ViewHolder. They exist only to tell the row
     * kinds apart, which the cast in onBindViewHolder relies on.
     */
    private inner class PermissionContentViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view)

    private inner class PermissionLineViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view)
}
