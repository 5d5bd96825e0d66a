/*
 * Draws a TextView's text itself, one line of the existing Layout at a time, and spreads each line
 * that does not end a paragraph across the full width. A paragraph's last line, and any line with
 * fewer than two code points, is drawn left-aligned as it is. Until a Layout exists, the normal
 * TextView drawing is used.
 */
package com.welteza.dudubike.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的 TextView：除段落最后一行外，每行把多余宽度平均分到字符之间
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Colour and drawable state are set here by hand because super.onDraw is skipped, and that
        // is where TextView normally applies them.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float left = getCompoundPaddingLeft();
        float top = getExtendedPaddingTop();
        // The width between the compound paddings is what every stretched line is spread across.
        float available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float y = top + layout.getLineBaseline(i);
            // A line ends its paragraph when it is the layout's final line or when it ends with a
            // newline. The newline itself is stripped before drawing.
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            String drawn = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            if (lastOfParagraph || drawn.codePointCount(0, drawn.length()) < 2) {
                canvas.drawText(drawn, left, y, paint);
                continue;
            }
            int count = drawn.codePointCount(0, drawn.length());
            // The spare width is split evenly between neighbouring characters. For example, with
            // 300 px available, text measuring 240 px and 7 code points, each gap is 60 / 6 = 10
            // px.
            float gap = (available - paint.measureText(drawn)) / Math.max(1, count - 1);
            float x = left;
            int c = 0;
            while (c < drawn.length()) {
                // The loop steps by code point so that a surrogate pair is drawn and measured as
                // one character and is never split in two.
                int next = c + Character.charCount(drawn.codePointAt(c));
                String ch = drawn.substring(c, next);
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
                c = next;
            }
        }
    }
}
