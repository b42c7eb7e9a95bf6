/*
 * Records finger strokes into one Path and draws it as black, round-capped 6 px lines.
 * onTouchEvent starts a stroke on each down and extends it on move and up, which marks the pad as
 * not empty. reset clears both the path and the flag. SaveBitmap paints the same path on a white
 * bitmap of the view's size and compresses it as PNG into the given folder and file name.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The pad of a handwritten signature (SignActivity, InvoiceSignActivity): the finger's strokes
 * in black on white; isEmpty until the first stroke; reset clears it; SaveBitmap writes it as a
 * PNG into a folder.
 */
public class SignView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A down alone leaves this true. The up that ends even a plain tap adds a line and clears it.
     */
    private boolean empty = true;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public boolean isEmpty() {
        return empty;
    }

    public void reset() {
        path.reset();
        empty = true;
        invalidate();
    }

    /** Writes the signature to dir/name as a PNG; false if it could not be written. */
    public boolean SaveBitmap(String dir, String name) {
        // Falls back to 1 px per side before layout, since a bitmap needs sizes of at least 1.
        int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        File folder = new File(dir);
        // The result of mkdirs is not checked. If the folder is missing, opening the file throws
        // an IOException and the method returns false.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                empty = false;
                break;
            default:
                break;
        }
        invalidate();
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
