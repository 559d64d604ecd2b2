// Stand-in for FlycoLabelView (com.flyco.labelview), written from the app's calls: the app only
// finds it, shows and hides it, so it is a plain corner label: a coloured band across its
// top-left corner (the app sets no text on it).
package com.flyco.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LabelView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelView(Context context) { this(context, null); }
    public LabelView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density, w = getWidth(), h = getHeight(), band = 20 * d;
        float s = Math.min(w, h);
        Path path = new Path();
        path.moveTo(0, s - band * 1.414f);
        path.lineTo(s - band * 1.414f, 0);
        path.lineTo(s, 0);
        path.lineTo(0, s);
        path.close();
        mPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        canvas.drawPath(path, mPaint);
    }
}
