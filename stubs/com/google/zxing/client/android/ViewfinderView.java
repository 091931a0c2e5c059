// Stand-in for the camera scanner's viewfinder: dims the screen outside the camera manager's framing rectangle.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import r.f.f.x.a.o.d;

public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private d cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x60000000);
    }

    public void setCameraManager(d cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    @Override public void onDraw(Canvas canvas) {
        if (cameraManager == null) return;
        // Only the mask is drawn; ZXing also draws a laser and result points and returns early on
        // a null frame.
        Rect frame = cameraManager.c();
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }
}
