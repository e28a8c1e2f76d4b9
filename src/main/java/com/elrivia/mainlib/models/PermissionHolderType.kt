/*
 * Lists the row kinds; each value doubles as the RecyclerView view type code.
 */
package com.elrivia.mainlib.models

enum class PermissionHolderType(val value: Int) {
    PERMISSION(0),
    LINE(1)
}
