// Stand-in for QMUI 1.x's tab bar, which no registry here serves: a row of icon tabs that moves
// with a ViewPager, with the members the app calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each an icon (with bounds set by the caller) above its text.
 */
public class QMUITabSegment extends LinearLayout {

    /**
     * Tab events: a selected, b unselected, c reselected, d double tapped.
     */
    public interface g {
        void a(int index);

        void b(int index);

        void c(int index);

        void d(int index);
    }

    /**
     * A tab: its icon when not selected, its icon when selected, and its text.
     */
    public static class i {
        final Drawable normalIcon;
        final Drawable selectedIcon;
        final String text;

        public i(Drawable normalIcon, Drawable selectedIcon, String text, boolean dynamicChangeIconColor, boolean iconBelowText) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }
    }

    private final List<i> tabs = new ArrayList<>();
    private final List<g> listeners = new ArrayList<>();
    private ViewPager viewPager;
    private int selected = -1;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(g listener) {
        listeners.add(listener);
    }

    public void a(i tab) {
        tabs.add(tab);
    }

    /**
     * Makes the views of the tabs added so far.
     */
    public void a() {
        removeAllViews();
        for (int index = 0; index < tabs.size(); index++) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(tabs.get(index).text);
            int position = index;
            view.setOnClickListener(v -> a(position));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showIcons();
    }

    /**
     * Ties the tabs to the pager's pages and selects the current page's tab.
     */
    public void a(ViewPager pager, boolean useAdapterTitle) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) {
                    a(position);
                }
            }
        });
        a(pager.getCurrentItem());
    }

    /**
     * Selects a tab; the pager follows, and the listeners hear of it.
     */
    public void a(int index) {
        int previous = selected;
        if (index == previous) {
            for (g listener : listeners) {
                listener.c(index);
            }
            return;
        }
        selected = index;
        showIcons();
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        for (g listener : listeners) {
            if (previous >= 0) {
                listener.b(previous);
            }
            listener.a(index);
        }
    }

    private void showIcons() {
        for (int index = 0; index < getChildCount(); index++) {
            i tab = tabs.get(index);
            ((TextView) getChildAt(index)).setCompoundDrawables(null, index == selected ? tab.selectedIcon : tab.normalIcon, null, null);
        }
    }
}
