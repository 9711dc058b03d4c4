/*
 * Draws the scanner overlay above the camera preview, placed by the framing rectangle from
 * CameraManager: a mask around the frame, corner marks, a moving scan line, candidate points and a
 * hint line below. Each draw without a result bitmap schedules a redraw of the frame area 30 ms
 * later, and that is what drives the animation. A point passed to addPossibleResult is drawn once
 * at full size and once more, faded, on the following draw. clearResultBitmap drops the result
 * image and brings the animated view back.
 */
package com.syvivex.swipcodewithcamera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.syvivex.activity.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 * 
 */
public final class SwipcodeView extends View {

  /**
   * Static, so the screen density of the most recently constructed view applies to every instance.
   */
  private static float density;
  private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
  int frameCount = 0;
  int frameLimit = 0;
  private int frameState;
    /**
     * A density of 2.0 gives 20 px corners. The corner bars are 5 px thick.
     */
    private int cornerLength; //四角的长度
   /**
    * Set to the frame top on the first draw that has a frame.
    */
   private int scanLineY; //扫描线的位置
  private final Paint paint;
  private Bitmap resultBitmap;
  private final int maskColor;
  private final int resultColor;
  private final int frameColor;
  private final int resultBorderColor;
  private final int possibleResultColor;
  /**
   * Points gathered since the last draw. The set is swapped for a new one on any draw that has
   * points, so a point is drawn at full size only once.
   */
  private Collection possibleResults;
  /**
   * The previous draw's points, drawn smaller and faded. It is null when that draw had none.
   */
  private Collection lastPossibleResults;
  private boolean initialized;
  private Context context;
  private int borderColor=Color.parseColor("#c5c5c5");

  // This constructor is used when the class is built from an XML resource.
  public SwipcodeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    //获取屏幕密度
    density = context.getResources().getDisplayMetrics().density;
      //计算四角的长度
      cornerLength = (int) (10 * density);
      //初始化画笔
    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    frameColor = resources.getColor(R.color.viewfinder_frame);
    resultBorderColor = resources.getColor(R.color.result_view);
    possibleResultColor = resources.getColor(R.color.possible_result_points);
      frameState = 0;
      //获取识别到的二维码的位置
    possibleResults = new HashSet(5);
  }
  
  public void clearResultBitmap() {
    resultBitmap = null;
      invalidate();
  }

  public void addPossibleResult(ResultPoint point) {
    possibleResults.add(point);
  }

  @Override
  public void onDraw(Canvas canvas) {

    Rect frame = CameraManager.get().getFramingRect();
    // Without a framing rectangle nothing is drawn and no redraw is scheduled.
    if (frame == null) {
      return;
    }
    //第一次进来时初始化扫描线位置
      if (!initialized) {
      initialized = true;
        scanLineY=frame.top;
    }

    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    //绘制扫描区域外的背景颜色
      canvas.drawRect(0, 0, width, frame.top, paint); //画中间上面部分
    // The right and bottom strips start at +1, so the mask begins just past the frame's last
    // column and row.
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint); //画中间左边部分
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);//画中间右边部分
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);//画中间下面部分

    if (resultBitmap != null) {
        // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(255);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {

        //绘制四个角
        paint.setColor(frameColor);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 5,
                paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.top + cornerLength,
                paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 5,
                paint);
        canvas.drawRect(frame.right - 5, frame.top, frame.right, frame.top + cornerLength,
                paint);
        canvas.drawRect(frame.left, frame.bottom - 5, frame.left + cornerLength, frame.bottom,
                paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength,
                frame.left + 5, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - 5, frame.right,
                frame.bottom, paint);
        canvas.drawRect(frame.right - 5, frame.bottom - cornerLength, frame.right,
                frame.bottom, paint);

        // The line moves 20 px per draw and wraps. For a frame from 100 to 400 it goes 120, 140
        // and so on to 380, then reaches 400 and jumps back to 100.
        scanLineY += 20;
        if (scanLineY >= frame.bottom) {
            scanLineY = frame.top;
        }
        canvas.drawRect(frame.left + 5, scanLineY - 1, frame.right - 5, scanLineY + 1, paint);


        Collection currentPossible = possibleResults;
        Collection currentLast = lastPossibleResults;
        if (currentPossible.isEmpty()) {
            lastPossibleResults = null;
        } else {
            possibleResults = new HashSet(5);
            lastPossibleResults = currentPossible;
            paint.setAlpha(255);
            paint.setColor(possibleResultColor);
            Iterator iterator = currentPossible.iterator();
            while (iterator.hasNext()) {
                ResultPoint point = (ResultPoint) iterator.next();
                canvas.drawCircle(frame.left + point.getX(), frame.top
                        + point.getY(), 6.0f, paint);
            }
        }
        if (currentLast != null) {
            paint.setColor(possibleResultColor);
            // The alpha is set after setColor because setColor also replaces the alpha.
            paint.setAlpha(127);
            Iterator lastIterator = currentLast.iterator();
            while (lastIterator.hasNext()) {
                ResultPoint point = (ResultPoint) lastIterator.next();
                canvas.drawCircle(frame.left + point.getX(), frame.top
                        + point.getY(), 3.0f, paint);
            }
        }


        // Only the frame area is invalidated, so the mask and the hint outside it are not redrawn
        // by this loop.
        postInvalidateDelayed(30L, frame.left, frame.top, frame.right, frame.bottom);
    }
      // The hint is drawn in both modes, white at alpha 96, centred horizontally with its baseline
      // 40 dp below the frame. The alpha follows setColor for the same reason as above.
      paint.setColor(Color.WHITE);
      paint.setTextSize(13.0f * density);
      paint.setAlpha(96);
      paint.setTypeface(Typeface.create("System", Typeface.BOLD));
      String tip = "请将二维码放入框内, 即可自动扫描";
      canvas.drawText(tip,
              (width - paint.measureText(tip)) / 2.0f, frame.bottom + 40
                      * density, paint);
  }
}
