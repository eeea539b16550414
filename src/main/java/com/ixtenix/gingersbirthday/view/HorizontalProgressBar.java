/*
 * Draws a horizontal progress bar on an ImageView. show decodes a fill bitmap and an end-line
 * bitmap, and onDraw crops the fill to the completed fraction of the view's width. onDraw also
 * draws the end line at the fill's right edge, after masking it with a shared mask bitmap that
 * shifts with progress. setCompleted, setMax and setMin change the fraction and request a redraw.
 * hide releases the bitmaps only when it gets the resource id that show last loaded. onDraw does
 * nothing until show has loaded the mask and end line.
 */
package com.ixtenix.gingersbirthday.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.gingersbirthdayfree.R;

public class HorizontalProgressBar extends ImageView
{
	private Bitmap progressBar;
	private Bitmap endingLine;
	private Bitmap maskedEndingLine;
	private Bitmap mask;
	private Canvas maskCanvas;
	private Rect src;
	private Rect dst;
	private Paint paint;

	/**
	 * The id of the fill bitmap currently loaded, or 0 after hide; show uses it to skip reloading,
	 * and hide uses it to ignore other ids.
	 */
	private int progressBarResourceId;

	/**
	 * Fraction from 0 to 1 of the bar that is filled.
	 */
	private float completedFactor;

	public HorizontalProgressBar(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HorizontalProgressBar(Context context)
	{
		super(context);
	}

	public void show(int pgResourceId, int endLineId, float completed)
	{
		setVisibility(View.VISIBLE);

		if (mask == null)
		{
			mask = BitmapFactory.decodeResource(getResources(),
					R.drawable.pb_mask);
		}

		// Calling show again with the same id reloads nothing and leaves completedFactor
		// unchanged, ignoring the completed argument.
		if (pgResourceId != progressBarResourceId)
		{
			progressBarResourceId = pgResourceId;
			completedFactor = completed;
			endingLine = null;
			progressBar = null;
			maskedEndingLine = null;
			maskCanvas = null;


			Config oldConfig = null;

			endingLine = BitmapFactory.decodeResource(getResources(), endLineId);
			oldConfig = endingLine.getConfig();
			if (oldConfig == null)
			{
				oldConfig = Config.ARGB_8888;
			}
			// A Canvas needs a mutable bitmap, so the copy becomes the per-frame drawing target
			// and endingLine stays the unmasked source.
			maskedEndingLine = endingLine.copy(oldConfig, true);
			
			progressBar = BitmapFactory.decodeResource(getResources(), pgResourceId);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mask == null || endingLine == null)
		{
			return;
		}

		// The fill starts half an end-line width in from the left, so the line is centred on the
		// fill's edge.
		int lineOffset = (int) ((float) endingLine.getWidth() / 2);

		// Built lazily on the first draw after show, because show clears maskCanvas; the rectangle
		// height is taken from the view's height at that moment.
		if (maskCanvas == null)
		{
			src = new Rect();
			src.top = 0;
			src.bottom = this.getHeight();
			src.left = lineOffset;

			dst = new Rect();
			dst.top = src.top;
			dst.bottom = src.bottom;
			dst.left = src.left;

			maskCanvas = new Canvas(maskedEndingLine);
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		}

		src.right = lineOffset
				+ (int) (completedFactor * (this.getWidth() - endingLine
						.getWidth()));
		dst.right = src.right;

		// Restores the end line's pixels before this frame's mask is applied.
		maskCanvas.drawBitmap(endingLine, 0, 0, null);

		// With DST_IN, the copy keeps pixels only where the mask is opaque; the mask slides left
		// by the filled distance (−140 in the example above).
		float left = -1 * completedFactor
				* (getWidth() - endingLine.getWidth());

		maskCanvas.drawBitmap(mask, left, 0, paint);
		canvas.drawBitmap(progressBar, src, dst, null);

		// At zero progress only the fill is drawn, without the end line.
		if (completedFactor > 0)
		{
			canvas.drawBitmap(maskedEndingLine, dst.right - lineOffset,
					0, null);
		}
		super.onDraw(canvas);
	}

	public void setCompleted(int completed)
	{
		if (completed > 100)
		{
			completed = 100;
		}

		if (completed < 0)
		{
			completed = 0;
		}

		// Input is clamped to 0–100 and stored as a fraction, so 45 becomes 0.45.
		completedFactor = (float) completed / 100;
		invalidate();
	}

	public void setMax()
	{
		completedFactor = 1.0f;
		invalidate();
	}

	public void setMin()
	{
		completedFactor = 0;
		invalidate();
	}

	public void hide(int pgResId)
	{
		// A hide for a different bar's id is ignored, so one caller cannot hide another caller's
		// bar.
		if (pgResId != progressBarResourceId)
		{
			return;
		}

		setVisibility(View.GONE);

		progressBarResourceId = 0;
		endingLine = null;
		progressBar = null;
		maskCanvas = null;
		// Clearing the mask forces the next show to decode it again.
		mask = null;
		src = null;
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
	}
}
