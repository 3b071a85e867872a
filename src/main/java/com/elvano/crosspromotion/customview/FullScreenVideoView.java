/*
 * A VideoView that fills exactly the size its parent allows and ignores the video's aspect ratio.
 */
package com.elvano.crosspromotion.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的VideoView 不按视频比例缩放
 */
public class FullScreenVideoView extends VideoView {
	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize(0, spec) gives the spec's size for EXACTLY and AT_MOST, and 0 for
		// UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
