/*
 * Draws a single line, mName, at a fixed scaled offset in place of the TextView's own text: first
 * a white outline, then a white fill on top.
 */
package com.selnovo.monsters.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnovo.monsters.db.PrefDAO;
import com.fenvilix.lib.Util;

public class PaintTextView extends TextView {
    private Paint mPaint1 = new Paint();
    private Paint mPaint2 = new Paint();
    private float PX = 0;
    private float PY = 0;
    private String mName = "";
    private Context mContext = null;

    public PaintTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;

        //縁取り
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(Color.WHITE);
        mPaint1.setStrokeWidth(1.0f * Util.getScaleSize(mContext));
        mPaint1.setTextSize(37 * Util.getScaleSize(mContext));
        mPaint1.setStyle(Style.STROKE);

        //白
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(Color.WHITE);
        mPaint2.setTextSize(37 * Util.getScaleSize(mContext));
        mPaint2.setStyle(Style.FILL);

        // Offsets are truncated to whole pixels; scale 1.5 gives PX 7 and PY 57, with text size
        // 55.5.
        PX = (int) (5 * Util.getScaleSize(mContext));
        PY = (int) (38 * Util.getScaleSize(mContext));
    }

    /**
     * super.onDraw is not called, so TextView's own text is never drawn; only mName shows.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawText(mName, PX, PY, mPaint1);
        canvas.drawText(mName, PX, PY, mPaint2);
    }

    /**
     * Only stores the name; it shows when the view next draws.
     */
    public void setText(String text) {
        mName = text;
    }

    /**
     * Needs Util.mMonstersInfo loaded; reads mName at monster id minus 1.
     */
    public void setName() {
        mName = (String) Util.mMonstersInfo.get(PrefDAO.getMonsterId(mContext) - 1).get("mName");
    }

}
