/*
 * Draws the assigned image as a circle cropped from the view, inside a stroked ring that casts a
 * coloured shadow. Each image setter stores a Bitmap in a field, converting other drawables
 * through toBitmap, and then invalidates the view. On each draw, onDraw rebuilds the ring geometry
 * and the bitmap shader from the current width and height, then paints two concentric circles.
 * Sizes and colours are read once from XML attributes in the constructor, and initPaints must run
 * before any draw because the update methods use its paints and matrix.
 */
package com.melvalia.hop.driver.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melvalia.hop.driver.R;

public class AvatarView extends ImageView {

  public static final String TAG = AvatarView.class.getSimpleName();

  // Border stroke width and shadow radius, in pixels.
  private int borderSize = 2;
  private int shadowSize = 2;

  private int borderColor = Color.WHITE;
  /**
   * Unlike borderColor, which is copied into the paint once in initPaints, this colour is applied
   * to the shadow layer on every draw.
   */
  private int shadowColor = Color.RED;

  private RectF borderRect; // Border frame, inset by the shadow size.
  private RectF bitmapRect; // Scaled region of bitmap, inside border.
  private float borderRadius; // Radius of the border.
  private float bitmapRadius; // Radius of the circular scaled bitmap.

  /**
   * The shader, the shader matrix's values and both radii are recomputed on every draw from the
   * current bitmap and size, so none of them is valid before the first onDraw.
   */
  private BitmapShader bitmapShader;
  private Bitmap bitmap;
  private Matrix shaderMatrix;
  private Paint bitmapPaint;
  private Paint borderPaint;

  /**
   * Builds a clamped shader over the whole bitmap and sets the image circle inside both the shadow
   * and the border. With a 100 px view and sizes of 2, the inset is 4, the rect is 92 by 92 and
   * the radius is 46. This must run before updateMatrix, which reads bitmapRect and bitmapShader.
   */
  private void updateShader() {


    bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    bitmapPaint.setShader(bitmapShader);

    int inset = borderSize + shadowSize;

    bitmapRect = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
    bitmapRadius = Math.min(bitmapRect.width() / 2.0f, bitmapRect.height() / 2.0f);

    updateMatrix();
  }

  private void updateBorder() {
    borderRect = new RectF(shadowSize, shadowSize, getWidth() - shadowSize, getHeight() - shadowSize);
    // The stroke is centred on the radius, so it ends at the frame and meets the image. With shadow
    // 2 and border 2 on a 100 px view, the frame is 96 wide, so the radius is (96-2)/2 = 47.
    borderRadius = Math.min((borderRect.width() - borderSize) / 2.0f, (borderRect.height() - borderSize) / 2.0f);

    borderPaint.setShadowLayer(shadowSize, 0.0f, 0.0f, shadowColor);
  }

  /**
   * Scales the bitmap to fill bitmapRect as a centre crop. If the bitmap is wider in proportion,
   * it is fitted by height and centred horizontally; otherwise it is fitted by width. A 200 by 100
   * bitmap in a 92 by 92 rect is scaled by 0.92 to 184 by 92, giving dx = (92 - 184) / 2 = -46.
   */
  private void updateMatrix() {
    // A null argument resets the matrix to identity, so scales from earlier draws do not build up.
    shaderMatrix.set(null);

    float dx = 0;
    float dy = 0;

    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();
    if (bitmapWidth * bitmapRect.height() > bitmapRect.width() * bitmapHeight) {
      shaderMatrix.setScale(bitmapRect.height() / (float) bitmapHeight,
          bitmapRect.height() / (float) bitmapHeight);
      dx = (bitmapRect.width() - bitmapWidth * (bitmapRect.height() / bitmapHeight)) * 0.5f;
    } else {
      shaderMatrix.setScale(bitmapRect.width() / (float) bitmapWidth,
          bitmapRect.width() / (float) bitmapWidth);
      dy = (bitmapRect.height() - bitmapHeight * (bitmapRect.width() / bitmapWidth)) * 0.5f;
    }

    // Shader coordinates are view coordinates, but bitmapRect starts at the inset, so the inset is
    // added after the centring offset is rounded to whole pixels.
    shaderMatrix.postTranslate((int) (dx + 0.5f) + borderSize + shadowSize, (int) (dy + 0.5f) + borderSize + shadowSize);
    bitmapShader.setLocalMatrix(shaderMatrix);
  }

  @Override public void onDraw(@NonNull Canvas canvas) {
    // With no bitmap, neither the ring nor the image is drawn.
    if (bitmap == null) {
      return;
    }

    updateBorder();
    updateShader();

    // The halving shift gives an integer centre, so with an odd width the circles sit half a pixel
    // left of true centre.
    int centerX = getWidth() >> 1;
    int centerY = getHeight() >> 1;
    // The ring is drawn first so that the image circle is painted over its inner edge.
    canvas.drawCircle(centerX, centerY, borderRadius, borderPaint);
    canvas.drawCircle(centerX, centerY, bitmapRadius, bitmapPaint);
  }

  @Override public void setImageBitmap(Bitmap bitmap) {
    super.setImageBitmap(bitmap);
    this.bitmap = bitmap;
    invalidate();
  }

  @Override public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    bitmap = toBitmap(drawable);
    invalidate();
  }

  @Override public void setImageResource(int resId) {
    super.setImageResource(resId);
    // The superclass has already loaded the resource, so the drawable is read back from
    // getDrawable and turned into a bitmap.
    bitmap = toBitmap(getDrawable());
    invalidate();
  }

  @Override public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    bitmap = toBitmap(getDrawable());
    invalidate();
  }

  public AvatarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AvatarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // The TypedArray is recycled in the finally block even if a lookup throws, and the paints are
    // built only afterwards because they take the resolved border colour and width.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
    try {
      // Absent attributes keep the field defaults.
      borderSize = typedArray.getDimensionPixelSize(R.styleable.AvatarView_avatarBorderSize, borderSize);
      borderColor = typedArray.getColor(R.styleable.AvatarView_avatarBorderColor, borderColor);
      shadowSize = typedArray.getDimensionPixelSize(R.styleable.AvatarView_avatarShadowSize, shadowSize);
      shadowColor = typedArray.getColor(R.styleable.AvatarView_avatarShadowColor, shadowColor);
    } finally {
      typedArray.recycle();
    }

    initPaints();
  }

  private void initPaints() {
    setScaleType(ScaleType.CENTER_CROP);

    shaderMatrix = new Matrix();

    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderSize);
    borderPaint.setStyle(Paint.Style.STROKE);

    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);

    // A software layer is used because Paint shadow layers on shapes such as the border circle are
    // not drawn under hardware acceleration on older platform levels.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  private Bitmap toBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    } else if (drawable instanceof BitmapDrawable) {
      // The drawable's own bitmap is returned without copying, so later changes to that bitmap
      // show up on the next draw.
      return ((BitmapDrawable) drawable).getBitmap();
    }

    try {
      Bitmap bitmap;
      if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
        // A ColorDrawable, or a shape without a size, has no intrinsic size, so a small 2x2
        // bitmap holds its colour.
        bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
      } else {
        // Other drawables are drawn at their intrinsic size onto a new ARGB bitmap.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      }

      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    } catch (OutOfMemoryError e1) {
      // If memory runs out, null is returned, so the view then draws nothing.
      return null;
    }
  }
}
