/*
 * Horizontal title bar whose children are created once in the constructor and never replaced. They
 * are added in this order: back, back-to-paper, title, right2, right, so right ends up outermost.
 * The title fills the weighted space between the buttons and ellipsizes. The public setters only
 * change text, visibility or click listeners on those fixed children.
 */
package com.weldanex.exam.jianyan2a.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左边返回、返回试卷（默认隐藏，试卷答题卡页用），中间标题，右边两个文字按钮（默认隐藏）。
 * 子控件在代码中生成，不用布局文件。
 */
public class HeadView extends LinearLayout {
	/**
	 * Every field is assigned in the constructor, so the setters may be called at any time after
	 * construction.
	 */
	private Button goback, goback2, right, right2;
	private TextView title;

	public HeadView(Context context) {
		// Delegates to the two-argument constructor, so bars built in code and bars inflated from
		// XML get the same children.
		this(context, null);
	}

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(31, 58, 104));
		// A 48 dp minimum keeps the bar's height even when every button is hidden.
		setMinimumHeight(dp(48));
		goback = newButton("返回", View.VISIBLE);
		// Back finishes the host only when the view's context is an Activity; in any other context
		// the tap does nothing.
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回：关闭所在的Activity
				if (getContext() instanceof Activity)
					((Activity) getContext()).finish();
			}
		});
		// Hidden buttons use GONE rather than INVISIBLE, so they take no space and the title
		// widens to fill it.
		goback2 = newButton("返回试卷", View.GONE);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setGravity(Gravity.CENTER);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		// Width 0 with weight 1 gives the title all the space the visible buttons leave.
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		right2 = newButton("", View.GONE);
		right = newButton("", View.GONE);
	}

	/**
	 * Converts dp to pixels at the screen density, truncating; dp(8) at density 1.5 gives 12.
	 */
	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	/**
	 * Styles a button, applies the given visibility and appends it to this bar, so the order of
	 * calls in the constructor sets each button's position.
	 */
	private Button newButton(String text, int visibility) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setTextColor(Color.WHITE);
		b.setBackgroundColor(Color.rgb(52, 92, 158));
		b.setPadding(dp(8), dp(4), dp(8), dp(4));
		b.setVisibility(visibility);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(dp(4), dp(4), dp(4), dp(4));
		addView(b, lp);
		return b;
	}

	public void setTitle(String s) {
		title.setText(s);
	}

	public void setGobackInVisible() {
		goback.setVisibility(View.GONE);
	}

	public void setGoback2Visible() {
		goback2.setVisibility(View.VISIBLE);
	}

	public void setGoback2Listener(View.OnClickListener l) {
		goback2.setOnClickListener(l);
	}

	/**
	 * Only shows the button. Its text stays empty unless setRightText has been called.
	 */
	public void setRightResource() {
		right.setVisibility(View.VISIBLE);
	}

	/**
	 * Setting the text also makes the button visible, so no separate show call is needed.
	 */
	public void setRightText(String s) {
		right.setText(s);
		right.setVisibility(View.VISIBLE);
	}

	public void setRightListener(View.OnClickListener l) {
		right.setOnClickListener(l);
	}

	public void setRight2Resource() {
		right2.setVisibility(View.VISIBLE);
	}

	public void setRight2Text(String s) {
		right2.setText(s);
		right2.setVisibility(View.VISIBLE);
	}

	public void setRight2Listener(View.OnClickListener l) {
		right2.setOnClickListener(l);
	}
}
