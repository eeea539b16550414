/*
 * Loads PNG images from the snack game's asset folder and resizes them to match how the scene is
 * scaled on this screen. loadBitmap first makes sure a static scale factor exists. It then reads
 * the image's size in a bounds-only pass, reopens the asset and decodes it in full. If the decoded
 * width is not the target width, it redraws the image at the target size. calculateScaleFactor
 * runs its computation only once per process, comparing the engine's first stored bitmap with the
 * display metrics.
 */
package com.ixtenix.gingersbirthday.scene.snack;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;

import java.io.IOException;
import java.io.InputStream;

public class SnackResourceLoader
{

	private static final String PATH_TO_SNACK_GAME_ASSETS = "snackgame/";

	/**
	 * Zero means not yet computed; once set, the value is shared by every later load.
	 */
	private static float scaleFactor;

	private static final String DOT_PNG = ".png";

	private static Resources getResources()
	{
		return GingersBirthdayApplication.getMainActivity().getResources();
	}

	public static Bitmap loadBitmap(String resourceName)
	{
		// input streams
		InputStream is = null;

		// Must run before the target size is worked out below, because w and h multiply by this
		// factor.
		calculateScaleFactor();

		try
		{
			is = getResources().getAssets().open(
					PATH_TO_SNACK_GAME_ASSETS + resourceName + DOT_PNG, AssetManager.ACCESS_BUFFER);
		}
		catch (IOException e)
		{
			Logger.error("Couldn't find resource with name: %s", resourceName, e.getMessage());
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(is, null, options);

		// The first stream has already been read by the bounds pass, so the asset is opened again
		// for the real decode.
		try
		{
			is = getResources().getAssets().open(
					PATH_TO_SNACK_GAME_ASSETS + resourceName + DOT_PNG, AssetManager.ACCESS_BUFFER);
		}
		catch (IOException e)
		{
			Logger.error("Couldn't find resource with name: %s", resourceName, e.getMessage());
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = true;
		opts.inInputShareable = true;
		opts.inPurgeable = true;

		// The cast truncates: a 401x300 asset with factor 1.5 gives 601x450 (601.5 rounded down).
		int w = (int) (options.outWidth * scaleFactor);
		int h = (int) (options.outHeight * scaleFactor);

		opts.outWidth = w;
		opts.outHeight = h;

		Bitmap bmp = BitmapFactory.decodeStream(is, null, opts);

		// Only the width is compared; any mismatch triggers a filtered redraw into a new bitmap of
		// exactly w by h.
		if (bmp.getWidth() != w)
		{
			Config oldConfig = bmp.getConfig();
			if (oldConfig == null)
			{
				// getConfig can return null, so ARGB_8888 is used in that case.
				oldConfig = Config.ARGB_8888;
			}

			Bitmap newBmp = Bitmap.createBitmap(w, h, oldConfig);
			Canvas canvas = new Canvas(newBmp);
			Matrix matrix = new Matrix();

			// Separate x and y factors make the redrawn image fill the target rectangle exactly.
			float scaleFactorX = (float) w / (float) bmp.getWidth();
			float scaleFactorY = (float) h / (float) bmp.getHeight();

			matrix.setScale(scaleFactorX, scaleFactorY);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);

			canvas.drawBitmap(bmp, matrix, paint);

			bmp = newBmp;
		}
		return bmp;
	}

	private static void calculateScaleFactor()
	{
		if (scaleFactor != 0)
		{
			return;
		}

		// The reference size comes from the first entry of the engine's last bitmaps, which is
		// cast to BitmapProxy.
		Bitmap globalBg = ((BitmapProxy) Engine.getEngine().getLastBmps().get(0)).getBitmap();

		float globalBitmapWidth = globalBg.getWidth();
		float globalBitmapHeight = globalBg.getHeight();

		float screenWidth = GingersBirthdayApplication.getMainActivity().metrics.widthPixels;
		float screenHeight = GingersBirthdayApplication.getMainActivity().metrics.heightPixels;

		float viewportRatio = screenWidth / screenHeight;
		float sceneRatio = globalBitmapWidth / globalBitmapHeight;

		// The scene is scaled to cover the whole screen. For a 1280x720 screen (ratio 1.78) and a
		// 1024x768 scene (1.33), the else branch gives 1280/1024 = 1.25, so the scene becomes
		// 1280x960. For an 800x1280 screen (0.625), the scale is 1280/768 ≈ 1.67.
		if (viewportRatio < sceneRatio)
		{
			scaleFactor = screenHeight / globalBitmapHeight;
		}
		else
		{
			scaleFactor = screenWidth / globalBitmapWidth;
		}
	}
}
