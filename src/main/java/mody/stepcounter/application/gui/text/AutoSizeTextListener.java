/*
 * Shrinks a TextView's font after layout whenever its first line is ellipsized. The listener
 * registers itself with the view tree in the constructor and stays registered until detach is
 * called. On each global layout it measures trial StaticLayouts at the view's width, starting from
 * the default size and stepping down by 3 px, and applies the first size that fits on one line.
 */
package mody.stepcounter.application.gui.text;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AutoSizeTextListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    private TextView textView;
    private float textSize;

    public AutoSizeTextListener(TextView textView, float defaultTextSize) {
        this.textView=textView;
        textSize=defaultTextSize;

        textView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        ViewTreeObserver vto=textView.getViewTreeObserver();

        vto.removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Layout layout = textView.getLayout();

        if(layout==null) {
            return;
        }

        if (layout.getLineCount() <= 0) {
            return;
        }

        // Returning early when nothing is cut off also ends the cycle, since applying a new size
        // triggers another layout pass.
        int ellipses = layout.getEllipsisCount(0);
        if (ellipses <= 0) return;

        TextPaint paint = new TextPaint();
        paint.set(textView.getPaint());
        paint.setTextSize(textSize);

        float widthLimit = textView.getWidth();
        if(widthLimit < 0){
            widthLimit = 0;
        }

        // shrink the text until it fits on a single line
        float size = textSize;
        StaticLayout trialLayout;

        while(true){
            trialLayout = new StaticLayout(textView.getText(), paint, (int)widthLimit, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    0.0f, false);

            if (trialLayout.getLineCount() == 1) {
                // The size is set in pixels, the same unit that TextPaint uses.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                break;
            }

            if(trialLayout.getLineCount() <= 0){
                break;
            }

            // For example, starting at 30 the loop tries 30, 27, down to 12. It then stops at 9
            // without applying any size, so text that never fits keeps its current size.
            size -= 3;
            if(size <= 10){
                break;
            }

            paint.setTextSize(size);
        }
    }
}
