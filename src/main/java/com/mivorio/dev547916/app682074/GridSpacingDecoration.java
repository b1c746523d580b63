/*
 * Gives every grid cell the same inset on all four sides.
 */
package com.mivorio.dev547916.app682074;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a grid by the given number of dp.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int half;

	public GridSpacingDecoration(Context context, float dp)
	{
		// The dp value is converted to pixels for this display, halved and truncated, so two
		// neighbours' halves add up to the full gap. Example: 8 dp at density 2 gives 16 px, so
		// each side gets 8 px, and the outer edges get only the half.
		half = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(half, half, half, half);
	}
}
