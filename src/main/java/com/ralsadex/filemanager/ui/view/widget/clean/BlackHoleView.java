/*
 * Draws seven concentric stroked circles around the view centre, each coloured by a sweep gradient
 * that runs from one shared start colour to its own colour taken from resources. The constructor
 * loads the colours and converts the dp sizes to pixels once. onDraw then widens the radius by a
 * fixed step for each circle and turns the canvas a further 30 degrees before each one, so the
 * gradient seams fan out around the centre.
 */
package com.ralsadex.filemanager.ui.view.widget.clean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.utils.ToolsUtil;

public class BlackHoleView extends View {

    /**
     * Degrees the canvas is turned back before each circle; the turns add up within one draw.
     */
    private int mRotate = 30;
    private Context mContext;
    /**
     * One colour per circle, filled in the constructor and indexed by circle number in onDraw.
     */
    private int[] mCcolorArray;
    private Resources mResources;
    private int mDefaultColor;
    private int mCircleCount;
    private Paint mPaint;
    /**
     * Radius step between neighbouring circles, in pixels, from 10dp.
     */
    private int mCircleDistance;
    public static final int DEFAULT_FIRST_CIRCLE = 60; // 60DP
    /**
     * Base radius in pixels; the first circle is drawn one step outside it, at 70dp, and the
     * seventh at 130dp.
     */
    int mInnerCircle;
    private boolean isReDraw;
    /**
     * Stroke width in pixels, from 3dp, so each circle is a thin ring.
     */
    int ringWidth;
    public static final String TAG = BlackHoleView.class.getSimpleName();

    public BlackHoleView(Context context) {
        this(context, null);
    }

    public BlackHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Must match the number of colour entries set below, because onDraw indexes mCcolorArray
        // up to mCircleCount - 1.
        mCircleCount = 7;
        mCcolorArray = new int[mCircleCount];
        mResources = mContext.getResources();
        mCcolorArray[0] = mResources.getColor(R.color.sk_blackholeview_color1);
        mCcolorArray[1] = mResources.getColor(R.color.sk_blackholeview_color2);
        mCcolorArray[2] = mResources.getColor(R.color.sk_blackholeview_color3);
        mCcolorArray[3] = mResources.getColor(R.color.sk_blackholeview_color4);
        mCcolorArray[4] = mResources.getColor(R.color.sk_blackholeview_color5);
        mCcolorArray[5] = mResources.getColor(R.color.sk_blackholeview_color6);
        mCcolorArray[6] = mResources.getColor(R.color.sk_blackholeview_color7);
        mDefaultColor = mResources.getColor(R.color.sk_blackholeview_gradient_start_color);
        mCircleDistance = ToolsUtil.dip2px(context, 10);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mInnerCircle = ToolsUtil.dip2px(mContext, DEFAULT_FIRST_CIRCLE);
        ringWidth = ToolsUtil.dip2px(mContext, 3);
        mPaint.setStrokeWidth(ringWidth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerWidth = (getWidth() / 2);
        int centerHeight = (getHeight() / 2);
        int circle = mInnerCircle;

        for (int i = 0; i < mCircleCount; i++) {
            // The radius grows before drawing, so even the first circle lies outside mInnerCircle.
            circle = circle + mCircleDistance;
            int[] colors = {
                    mDefaultColor, mCcolorArray[i]
            };
            // With null positions the two colours are spread evenly, fading from mDefaultColor to
            // this circle's colour over one turn.
            Shader mShader = new SweepGradient(centerWidth, centerHeight, colors, null);
            mPaint.setShader(mShader);
            // The rotation is not undone inside the loop, so circle i is turned -30 * (i + 1)
            // degrees in total, which offsets the start of each gradient.
            canvas.rotate(-mRotate, centerWidth, centerHeight);
            canvas.drawCircle(centerWidth, centerHeight, circle, mPaint);
        }
    }
}
