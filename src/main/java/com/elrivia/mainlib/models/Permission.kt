/*
 * Holds the data for one row of the permission list. The type picks the row's layout, and
 * isRequired picks its label.
 */
package com.elrivia.mainlib.models

data class Permission(
    val type: PermissionHolderType = PermissionHolderType.PERMISSION,
    val title: String = "",
    val desc: String = "",
    val isRequired: Boolean = true
)
