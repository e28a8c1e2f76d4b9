/*
 * Binds the permissionview layout by looking up its image, request button, permission list and two
 * text views by id and handing them to the base binding class.
 */
package com.elrivia.mainlib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.mainlib.R;

/**
 * permissionview 레이아웃의 바인딩 구현. 레이아웃에 바인딩 식이 없으므로 id로 찾은 뷰만 넘긴다.
 */
public class PermissionviewBindingImpl extends PermissionviewBinding {
  public PermissionviewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 0 tells the base binding that there are no observable local fields to watch.
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.imageView),
        (Button) root.findViewById(R.id.request_permission),
        (RecyclerView) root.findViewById(R.id.rv_permission_content),
        (TextView) root.findViewById(R.id.textView15),
        (TextView) root.findViewById(R.id.textView16));
  }
}
