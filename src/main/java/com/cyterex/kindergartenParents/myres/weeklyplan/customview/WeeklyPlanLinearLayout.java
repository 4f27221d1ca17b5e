/*
 * Builds the table out of nested LinearLayouts and TextViews: setList adds one view per top-level
 * node, createCell recurses into children, and createText makes each leaf. Lines are not drawn;
 * each container is painted the line color and its children are spaced one line-width apart, so
 * that color shows through the gaps.
 */
package com.cyterex.kindergartenParents.myres.weeklyplan.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.view.BounceScrollView;
import com.cyterex.kindergartenParents.myres.weeklyplan.bean.WeeklyPlanBean.SublistBean;

import java.util.List;

/**
 * 只读的周计划表：每个顶层节点是一行；有子节点的格子按 orientation（1 竖排，其他横排）和 weight 再分割，
 * 叶子格子显示 detailText，背景取 bgColor，对齐取 textAlign。isDel 为 1 的格子不显示。
 */
public class WeeklyPlanLinearLayout extends LinearLayout {
	private static final int LINE_COLOR = Color.parseColor("#cccccc");
	/**
	 * Gap width in px: 0.5dp via Dp2Px, floored at 1 so the gaps that form the lines are never 0.
	 */
	private int line;

	public WeeklyPlanLinearLayout(Context context) {
		this(context, null);
	}

	public WeeklyPlanLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		line = Math.max(1, Common.Dp2Px(context, 0.5f));
	}

	public void setList(Activity activity, List<SublistBean> list, BounceScrollView scrollView) {
		// Clears the previous table first, so a repeat call replaces rather than appends.
		removeAllViews();
		if (list != null) {
			// Line color and padding are set only when a list is given, so a later null list
			// leaves the earlier background and padding in place.
			setBackgroundColor(LINE_COLOR);
			setPadding(line, line, line, line);
			for (SublistBean bean : list) {
				if (bean.getIsDel() == 1)
					continue;
				View row = createCell(activity, bean);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Each row gets a bottom gap of one line-width, which shows as the rule below it.
				params.setMargins(0, 0, 0, line);
				addView(row, params);
			}
		}
		if (scrollView != null)
			scrollView.scrollTo(0, 0);
	}

	private View createCell(Context context, SublistBean bean) {
		List<SublistBean> children = bean.getSublist();
		if (children == null || children.isEmpty()) {
			return createText(context, bean);
		}
		LinearLayout group = new LinearLayout(context);
		boolean vertical = bean.getOrientation() == 1;
		group.setOrientation(vertical ? VERTICAL : HORIZONTAL);
		group.setBackgroundColor(LINE_COLOR);
		boolean first = true;
		for (SublistBean child : children) {
			if (child.getIsDel() == 1)
				continue;
			View cell = createCell(context, child);
			// A weight of 0 or less becomes 1; e.g. children with weights 2, 0 and 1 split the
			// space 2:1:1.
			float weight = child.getWeight() > 0 ? child.getWeight() : 1;
			LayoutParams params = vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, weight)
					: new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
			// A gap goes before every child except the first, so n shown children get n-1 lines;
			// skipped isDel children do not count, since first changes only after a child is
			// added.
			if (!first) {
				if (vertical)
					params.topMargin = line;
				else
					params.leftMargin = line;
			}
			first = false;
			group.addView(cell, params);
		}
		return group;
	}

	private TextView createText(Context context, SublistBean bean) {
		TextView text = new TextView(context);
		int padding = Common.Dp2Px(context, 6);
		text.setPadding(padding, padding, padding, padding);
		text.setMinHeight(Common.Dp2Px(context, 36));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		text.setTextColor(Color.parseColor("#333333"));
		text.setText(bean.getDetailText() == null ? "" : bean.getDetailText());
		setColor(text, bean.getBgColor(), Color.WHITE);
		String align = bean.getTextAlign() == null ? "" : bean.getTextAlign();
		if ("left".equalsIgnoreCase(align)) {
			text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else if ("right".equalsIgnoreCase(align)) {
			text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			text.setGravity(Gravity.CENTER);
		}
		return text;
	}

	private void setColor(View view, String bgColor, int normal) {
		int color = normal;
		if (!Common.isEmpty(bgColor)) {
			try {
				// Accepts colors with or without the leading #, e.g. ffcc00 becomes #ffcc00; an
				// unparsable value falls back to the given default.
				color = Color.parseColor(bgColor.startsWith("#") ? bgColor : "#" + bgColor);
			} catch (Exception e) {
				color = normal;
			}
		}
		view.setBackgroundColor(color);
	}
}
