/*
 * Places children in rows from left to right. onMeasure measures the children, then compute()
 * assigns each one a Rect stored as its tag and returns the total size. onLayout reads those tags,
 * so it depends on the measure pass that ran before it. Because each child's tag is overwritten,
 * the tag cannot be used for anything else on children of this layout.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Places children left to right and wraps to a new row when the width runs out. Positions are
 * worked out in onMeasure and stored as each child's tag. Children must carry MarginLayoutParams;
 * those from XML or added without params get them.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The children are measured first because compute() reads their measured sizes. The right
     * limit passed to it is the width minus the right padding, since positions already start at
     * the left padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //先测量子view
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //处理FlowLayut宽高的wrap_content和match_parent
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        //计算出所有的childView的宽和高
        Map<String,Integer> allSize = compute(sizeWidth-getPaddingRight());
        //计算FlowLayout的测量宽高
        int measureWidth = 0;
        int measureHeight = 0;
        // An exact spec (a fixed size or match_parent) wins; both AT_MOST and UNSPECIFIED fall
        // back to the computed content width.
        if (modeWidth == MeasureSpec.EXACTLY) {   //精确值和match_parent都走这
            measureWidth = sizeWidth;
        } else if (modeWidth == MeasureSpec.AT_MOST) { //wrap_content
            //计算出来实际宽度
            measureWidth = allSize.get("allChildWidth");
        } else {
            measureWidth = allSize.get("allChildWidth");
        }

        // Height follows the same rule: take the spec size when it is exact, otherwise use the
        // computed content height.
        if (modeHeight == MeasureSpec.EXACTLY) {
            measureHeight = sizeHeight;
        } else if (modeHeight == MeasureSpec.AT_MOST){
            //计算出实际高度
            measureHeight = allSize.get("allChildHeight");
        } else {
            measureHeight = allSize.get("allChildHeight");
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Each child's tag must hold the Rect set by the last compute(); a child with no such tag here
     * would cause a crash.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //使子view渲染
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect rect = (Rect) getChildAt(i).getTag();
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * Example with w=300, left padding 10, no margins, and children 100 wide and 40, 50 and 30
     * tall. The first two sit at x 10 and 110. The third needs 210+100=310>300, so it wraps to x
     * 10 and y paddingTop+50. The resulting height is paddingTop+50+30+paddingBottom.
     */
    private Map<String,Integer> compute(int w) {
        //当前childView最上端位置
        int curTop = 0;
        //当前childView最左端位置
        int curLeft = 0;
        //当前行最大高度
        int firstLineHeight = 0;
        //childView的宽和高
        int childWidth = 0;
        int childHeight = 0;
        //最左子控件的Left位置
        curLeft = getPaddingLeft();
        //最上边子控件最top的位置
        curTop = getPaddingTop();
        //是否在第一行
        boolean isFirstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            //获取childView的实际宽高
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            // The cast requires MarginLayoutParams, which the generateLayoutParams overrides
            // supply.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // Margins are counted into the child's slot; the stored Rect then trims them back off
            // to give the child's own bounds.
            childWidth = measuredWidth + params.leftMargin + params.rightMargin;
            childHeight = measuredHeight + params.topMargin + params.bottomMargin;
            // A child wider than w still gets its own row and overflows it. If the very first
            // child is that wide, it wraps with a row height of 0, so it stays at the top.
            if (curLeft + childWidth > w) { //需要换行
                //重置curLeft
                curLeft = getPaddingLeft();
                //重置curTop
                curTop += firstLineHeight;
                // The new row's height starts from the child that opened it.
                firstLineHeight = childHeight;
                isFirstLine = false;
            }
            //当前行的高度
            firstLineHeight = Math.max(firstLineHeight,childHeight);
            //计算左边的界定位置
            curLeft = curLeft + childWidth;

            //记录下childView的位置大小，方便在onLayout中layout
            child.setTag(new Rect(
                    curLeft - childWidth + params.leftMargin, //childLeft
                    curTop + params.topMargin, //childTop
                    curLeft - params.rightMargin, //childRight
                    curTop + childHeight - params.bottomMargin//childBottom
            ));
        }
        //填充数据allChildWidth allChildHeight
        Map<String,Integer> allSize = new HashMap<>();
        // A single row reports the used width, which includes the left padding but not the right.
        // Once anything wraps, the full limit w is reported.
        if(isFirstLine){
            allSize.put("allChildWidth",curLeft);
        }else {
            allSize.put("allChildWidth",w);
        }
        // The total height is the top of the last row plus that row's tallest slot plus the bottom
        // padding.
        allSize.put("allChildHeight",curTop+firstLineHeight+getPaddingBottom());
        return allSize;
    }
}
