/*
 * Replaces ImageView drawing with its own onDraw, working in the square at the view's top-left
 * whose side is the view's shorter side. The drawable becomes a bitmap, is scaled to cover a
 * circle there and is painted through a BitmapShader. Up to two stroked rings are then drawn
 * outward from that circle. Ring colours and thickness are read once from the roundedimageview
 * attributes, and the circle shrinks by one thickness for each ring with a colour set.
 */
package com.elrenia.eduproject.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrenia.eduproject.R;

/**
 * A round image with a border: an outer ring (border_outside_color) around an inner ring
 * (border_inside_color), each border_thickness wide; no colour set, no ring drawn.
 */
public class CircleImageView extends ImageView {
	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderThickness;
	private int insideColor = Color.TRANSPARENT;
	private int outsideColor = Color.TRANSPARENT;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, Color.TRANSPARENT);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, Color.TRANSPARENT);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderThickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		if (drawable == null || size == 0) {
			return;
		}
		float center = size / 2f;
		// A 100 px view with thickness 4 and both colours set gives center 50 and radius 50 - 2*4
		// = 42.
		int rings = (insideColor != Color.TRANSPARENT ? 1 : 0) + (outsideColor != Color.TRANSPARENT ? 1 : 0);
		float radius = center - rings * borderThickness;
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap != null && radius > 0) {
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// Scales the bitmap's shorter side to the circle's diameter and centres it on the
			// circle, like a centre crop; a 200x100 bitmap in radius 42 scales by 84/100 = 0.84.
			float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate(center - bitmap.getWidth() * scale / 2, center - bitmap.getHeight() * scale / 2);
			shader.setLocalMatrix(matrix);
			imagePaint.setShader(shader);
			canvas.drawCircle(center, center, radius, imagePaint);
		}
		// A stroke is centred on its path, so the first ring's path lies half a thickness outside
		// the image. Each drawn ring moves the next out by one thickness: with radius 42 and
		// thickness 4, rings at 44 and 48 cover 42–46 and 46–50.
		float ring = radius + borderThickness / 2f;
		for (int color : new int[] { insideColor, outsideColor }) {
			if (color != Color.TRANSPARENT && borderThickness > 0) {
				borderPaint.setColor(color);
				canvas.drawCircle(center, center, ring, borderPaint);
				ring += borderThickness;
			}
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
