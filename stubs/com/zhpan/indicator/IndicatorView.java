// Small working replacement for zhpan's IndicatorView (com.zhpan.indicator, not served by any registry
// reached here): a View that follows a ViewPager's page count (its adapter, even when set or changed
// later) and current page, and draws one dot per page, the current one highlighted.
package com.zhpan.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotDiameter;
    private final float dotGap;
    private final int normalColor = Color.parseColor("#8C6C6D72");
    private final int checkedColor = Color.WHITE;

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int pageSize;
    private int currentPosition;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updatePages();
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom XML attributes in attrs are not read here, and the dot size, gap and both colours
     * stay fixed, where the library's IndicatorView takes them from its XML attributes and
     * setters.
     */
    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotDiameter = 8 * density;
        dotGap = 8 * density;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Only page selection is followed, so the highlight jumps from dot to dot, where the
        // library's indicator also follows scroll offsets to slide between them.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                watch(newAdapter);
            }
        });
        watch(viewPager.getAdapter());
    }

    /** Number of pages shown (the pager adapter's count). */
    public int getPageSize() {
        return pageSize;
    }

    /** Index of the highlighted page. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    private void watch(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        updatePages();
    }

    private void updatePages() {
        pageSize = adapter != null ? adapter.getCount() : 0;
        currentPosition = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(pageSize * dotDiameter + Math.max(0, pageSize - 1) * dotGap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotDiameter) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dotDiameter / 2;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == currentPosition ? checkedColor : normalColor);
            canvas.drawCircle(getPaddingLeft() + radius + i * (dotDiameter + dotGap), cy, radius, paint);
        }
    }
}
