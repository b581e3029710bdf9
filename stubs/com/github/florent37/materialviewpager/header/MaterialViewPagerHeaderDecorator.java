/*
 * Stand-in for MaterialViewPager's header decorator, which no registry here serves: the app has
 * no MaterialViewPager header, so this is a plain ItemDecoration that adds no room.
 */
package com.github.florent37.materialviewpager.header;

import androidx.recyclerview.widget.RecyclerView;

public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
}
