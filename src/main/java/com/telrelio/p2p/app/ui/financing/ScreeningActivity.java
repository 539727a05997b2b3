/*
 * Runs a filter screen for financing products. Each tap on an option view flips a boolean flag for
 * its group (product type, rate, term, repayment), after clearing that group's other flags and
 * repainting the whole group unselected, so at most one option per group is on. Two sort rows each
 * cycle an int counter through ascending, descending and off, and a third sort option toggles a
 * flag; these three exclude one another. When the action-bar confirm item is chosen, sumbitData
 * turns the flags into integer codes and an order string. If the network is connected, it passes
 * them as extras to ScreeningResultActivity.
 */
package com.telrelio.p2p.app.ui.financing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;

/**
 * 筛选界面
 * 
 */
public class ScreeningActivity extends ActionBarActivity {
	//产品类型标志判断位
	private boolean mboolean_product_mortgages = false;
	/**
	 * Product-type flags. The click handler clears one before toggling the other, so they are
	 * never both true, and isBooleanProductType relies on that to yield a single code.
	 */
	private boolean mboolean_product_debt = false;
	//年化率标志判断位
	private boolean mboolean_Interest_rate_12 = false;
	/**
	 * Rate flags, one per option view. At most one is true, and they map to apr codes 1 through 4
	 * in declaration order.
	 */
	private boolean mboolean_Interest_rate_14 = false;
	private boolean mboolean_Interest_rate_16 = false;
	private boolean mboolean_Interest_rate_16_above = false;
	// 投资期限标志判断位
	private boolean mboolean_the_term_1 = false;
	/**
	 * Term flags, mutually exclusive like the rate flags, mapping to period codes 1 through 5 in
	 * declaration order.
	 */
	private boolean mboolean_the_term_1_3 = false;
	private boolean mboolean_the_term_3_6 = false;
	private boolean mboolean_the_term_6_12 = false;
	private boolean mboolean_the_term_12_above = false;
	// 还款方式标志判断位
	private boolean mboolean_repayment_pay_interest = false;
	/**
	 * Repayment flags, mutually exclusive, mapping to repayStyle codes 1, 2 and 3 in declaration
	 * order.
	 */
	private boolean mboolean_repayment_debt_maturity = false;
	private boolean mboolean_repayment_equal_bx = false;
	// 排序标志判断位
	private int mint_sort_Interest_rate = 0;
	/**
	 * Sort counters rest at 0, 1 or -1; 2 only exists briefly inside onClick. 1 means ascending,
	 * -1 descending and 0 no sort by that row. Tapping one sort row zeroes the other counter, so
	 * at most one is non-zero.
	 */
	private int mint_sort_limit = 0;
	/**
	 * Set only by the unlimited sort option. Any tap on a sort row clears it, and tapping the
	 * unlimited option zeroes both counters.
	 */
	private boolean mboolean_sort_unlimit = false;
	@InjectView(R.id.mtv_screening_producttype_mortgages)
	private TextView mtv_screening_producttype_mortgages;
	@InjectView(R.id.mtv_screening_producttype_debt)
	private TextView mtv_screening_producttype_debt;
	@InjectView(R.id.mtv_screening_Interest_rate_12)
	private TextView mtv_screening_Interest_rate_12;
	@InjectView(R.id.mtv_screening_Interest_rate_14)
	private TextView mtv_screening_Interest_rate_14;
	@InjectView(R.id.mtv_screening_Interest_rate_16)
	private TextView mtv_screening_Interest_rate_16;
	@InjectView(R.id.mtv_screening_Interest_rate_16_above)
	private TextView mtv_screening_Interest_rate_16_above;
	@InjectView(R.id.mtv_screening_the_term_1)
	private TextView mtv_screening_the_term_1;
	@InjectView(R.id.mtv_screening_the_term_1_3)
	private TextView mtv_screening_the_term_1_3;
	@InjectView(R.id.mtv_screening_the_term_3_6)
	private TextView mtv_screening_the_term_3_6;
	@InjectView(R.id.mtv_screening_the_term_6_12)
	private TextView mtv_screening_the_term_6_12;
	@InjectView(R.id.mtv_screening_the_term_12_above)
	private TextView mtv_screening_the_term_12_above;
	@InjectView(R.id.mtv_screening_repayment_pay_interest)
	private TextView mtv_screening_repayment_pay_interest;
	@InjectView(R.id.mtv_screening_repayment_debt_maturity)
	private TextView mtv_screening_repayment_debt_maturity;
	@InjectView(R.id.mtv_screening_repayment_equal_bx)
	private TextView mtv_screening_repayment_equal_bx;
	@InjectView(R.id.mrl_screening_sort_Interest_rate)
	private RelativeLayout mrl_screening_sort_Interest_rate;
	@InjectView(R.id.mrl_screening_sort_limit)
	private RelativeLayout mrl_screening_sort_limit;
	@InjectView(R.id.mtv_screening_sort_unlimit)
	private TextView mtv_screening_sort_unlimit;
	/**
	 * Each sort row has two arrow images. updateTextColor swaps which one gets the active image,
	 * and hides both when the row's counter returns to 0.
	 */
	@InjectView(R.id.migv_screening_arrow_sort_Interest_rate)
	private ImageView migv_screening_arrow_sort_Interest_rate;
	@InjectView(R.id.migv_screening_down_arrow_sort_Interest_rate)
	private ImageView migv_screening_down_arrow_sort_Interest_rate;
	@InjectView(R.id.migv_screening_arrow_sort_limit)
	private ImageView migv_screening_arrow_sort_limit;
	@InjectView(R.id.migv_screening_down_arrow_sort_sort_limit)
	private ImageView migv_screening_down_arrow_sort_sort_limit;
	// 产品类型
	private int productType;
	// 利率
	private int apr;
	// 投资期限
	private int period;
	// 还款方式
	private int repayStyle;
	// 排序方式
	private String orderType;

	/**
	 * The layout is set first, then the title and listeners. setListeners dereferences every bound
	 * view field, so those must be set by the time it runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen);
		this.initView();
		this.setListeners();
	}

	private void initView() {
		this.setTitle(R.string.screening_titletext);
		// The extra action-bar item labelled here is what onMenuItemSelected receives as
		// ACTION_MORE to submit the filter.
		this.setActionMore(R.string.screening_sure);
	}

	private void setListeners() {
		// All option views share one listener, which dispatches on the view id. A view left out
		// here would never change state.
		mtv_screening_producttype_mortgages.setOnClickListener(mTVClickListener);
		mtv_screening_producttype_debt.setOnClickListener(mTVClickListener);
		mtv_screening_Interest_rate_12.setOnClickListener(mTVClickListener);
		mtv_screening_Interest_rate_14.setOnClickListener(mTVClickListener);
		mtv_screening_Interest_rate_16.setOnClickListener(mTVClickListener);
		mtv_screening_Interest_rate_16_above.setOnClickListener(mTVClickListener);
		mtv_screening_the_term_1.setOnClickListener(mTVClickListener);
		mtv_screening_the_term_1_3.setOnClickListener(mTVClickListener);
		mtv_screening_the_term_3_6.setOnClickListener(mTVClickListener);
		mtv_screening_the_term_6_12.setOnClickListener(mTVClickListener);
		mtv_screening_the_term_12_above.setOnClickListener(mTVClickListener);
		mtv_screening_repayment_pay_interest.setOnClickListener(mTVClickListener);
		mtv_screening_repayment_debt_maturity.setOnClickListener(mTVClickListener);
		mtv_screening_repayment_equal_bx.setOnClickListener(mTVClickListener);
		mrl_screening_sort_Interest_rate.setOnClickListener(mTVClickListener);
		mrl_screening_sort_limit.setOnClickListener(mTVClickListener);
		mtv_screening_sort_unlimit.setOnClickListener(mTVClickListener);
	}

	/** 更新TextView 的背景颜色 */
	private void updateTextColor(int index) {
		// Indexes 0 to 13 and 20 paint one option view with the background and text colors swapped
		// relative to the group reset methods. Indexes 14 to 16 set the first sort row's arrow
		// pair to ascending, descending or hidden, and 17 to 19 do the same for the second row.
		// Any other index changes nothing.
		if (index == 0) {
			mtv_screening_producttype_mortgages
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_producttype_mortgages.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 1) {
			mtv_screening_producttype_debt
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_producttype_debt.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 2) {
			mtv_screening_Interest_rate_12
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_Interest_rate_12.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 3) {
			mtv_screening_Interest_rate_14
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_Interest_rate_14.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 4) {
			mtv_screening_Interest_rate_16
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_Interest_rate_16.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 5) {
			mtv_screening_Interest_rate_16_above
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_Interest_rate_16_above.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 6) {
			mtv_screening_the_term_1
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_the_term_1.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 7) {
			mtv_screening_the_term_1_3
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_the_term_1_3.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 8) {
			mtv_screening_the_term_3_6
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_the_term_3_6.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 9) {
			mtv_screening_the_term_6_12
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_the_term_6_12.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 10) {
			mtv_screening_the_term_12_above
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_the_term_12_above.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 11) {
			mtv_screening_repayment_pay_interest
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_repayment_pay_interest.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 12) {
			mtv_screening_repayment_debt_maturity
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_repayment_debt_maturity.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 13) {
			mtv_screening_repayment_equal_bx
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_repayment_equal_bx.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		} else if (index == 14) {
			// Ascending state: the up arrow gets its active image and the down arrow its normal
			// one. Case 15 is the reverse.
			migv_screening_arrow_sort_Interest_rate
					.setImageResource(R.mipmap.migv_screening_arrow);
			migv_screening_down_arrow_sort_Interest_rate
					.setImageResource(R.mipmap.migv_screening_down_arrow_normal);
		} else if (index == 15) {
			migv_screening_arrow_sort_Interest_rate
					.setImageResource(R.mipmap.migv_screening_arrow_normal);
			migv_screening_down_arrow_sort_Interest_rate
					.setImageResource(R.mipmap.migv_screening_down_arrow);
		} else if (index == 16) {
			// Back to no sort. Both arrows are hidden, undoing the VISIBLE that onClick sets just
			// before this call.
			migv_screening_arrow_sort_Interest_rate
					.setVisibility(View.GONE);
			migv_screening_down_arrow_sort_Interest_rate
					.setVisibility(View.GONE);
		} else if (index == 17) {
			migv_screening_arrow_sort_limit
					.setImageResource(R.mipmap.migv_screening_arrow);
			migv_screening_down_arrow_sort_sort_limit
					.setImageResource(R.mipmap.migv_screening_down_arrow_normal);
		} else if (index == 18) {
			migv_screening_arrow_sort_limit
					.setImageResource(R.mipmap.migv_screening_arrow_normal);
			migv_screening_down_arrow_sort_sort_limit
					.setImageResource(R.mipmap.migv_screening_down_arrow);
		} else if (index == 19) {
			migv_screening_arrow_sort_limit
					.setVisibility(View.GONE);
			migv_screening_down_arrow_sort_sort_limit
					.setVisibility(View.GONE);
		} else if (index == 20) {
			mtv_screening_sort_unlimit
					.setBackgroundResource(R.color.projectsdetails_btn_normal);
			mtv_screening_sort_unlimit.setTextColor(getResources()
					.getColor(R.color.screening_textbackground));
		}
	}

	/** 更新产品类型TextView 的背景颜色的TextView 的背景颜色 */
	private void update_Product_State() {
		// Repaints both product options in the unselected colors. The click handler calls this
		// before re-highlighting, so switching between the two never leaves both painted.
		mtv_screening_producttype_mortgages
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_producttype_mortgages
				.setTextColor(getResources()
						.getColor(R.color.screening_texttitle_content_color));
		mtv_screening_producttype_debt
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_producttype_debt.setTextColor(getResources().getColor(
				R.color.screening_texttitle_content_color));
	}

	/** 更新排序TextView 的背景颜色的TextView 的背景颜色 */
	private void update_Sort_State() {
		// Resets every sort control: the unlimited option is unhighlighted and all four arrows are
		// hidden. The sort-row handlers then show only their own arrows again.
		mtv_screening_sort_unlimit
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_sort_unlimit.setTextColor(getResources().getColor(
				R.color.screening_texttitle_content_color));
		migv_screening_arrow_sort_Interest_rate
				.setVisibility(View.GONE);
		migv_screening_down_arrow_sort_Interest_rate
				.setVisibility(View.GONE);
		migv_screening_arrow_sort_limit
				.setVisibility(View.GONE);
		migv_screening_down_arrow_sort_sort_limit
				.setVisibility(View.GONE);
	}

	/** 更新还款方式TextView 的背景颜色 */
	private void update_Repayment_State() {
		// Unselected colors for all three repayment options. Callers highlight the chosen one
		// afterwards through updateTextColor.
		mtv_screening_repayment_pay_interest
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_repayment_pay_interest
				.setTextColor(getResources()
						.getColor(R.color.screening_texttitle_content_color));
		mtv_screening_repayment_debt_maturity
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_repayment_debt_maturity
				.setTextColor(getResources()
						.getColor(R.color.screening_texttitle_content_color));
		mtv_screening_repayment_equal_bx
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_repayment_equal_bx.setTextColor(getResources().getColor(
				R.color.screening_texttitle_content_color));
	}

	/** 更新投资期限TextView 的背景颜色 */
	private void update_the_term_State() {
		// Same reset for the five term options.
		mtv_screening_the_term_1
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_the_term_1
				.setTextColor(getResources()
						.getColor(R.color.screening_texttitle_content_color));
		mtv_screening_the_term_1_3
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_the_term_1_3.setTextColor(getResources().getColor(
				R.color.screening_texttitle_content_color));
		mtv_screening_the_term_3_6
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_the_term_3_6
				.setTextColor(getResources()
						.getColor(R.color.screening_texttitle_content_color));
		mtv_screening_the_term_6_12
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_the_term_6_12.setTextColor(getResources().getColor(
				R.color.screening_texttitle_content_color));
		mtv_screening_the_term_12_above
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_the_term_12_above.setTextColor(getResources().getColor(
				R.color.screening_texttitle_content_color));
	}

	/** 更新年化利率TextView的背景颜色 */
	private void update_Interest_rate_State() {
		// Same reset for the four rate options, backgrounds first, then text colors.
		mtv_screening_Interest_rate_12
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_Interest_rate_14
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_Interest_rate_16
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_Interest_rate_16_above
				.setBackgroundResource(R.color.screening_textbackground);
		mtv_screening_Interest_rate_12.setTextColor(getResources().getColor(
				R.color.screening_texttitle_content_color));
		mtv_screening_Interest_rate_14.setTextColor(getResources().getColor(
				R.color.screening_texttitle_content_color));
		mtv_screening_Interest_rate_16.setTextColor(getResources().getColor(
				R.color.screening_texttitle_content_color));
		mtv_screening_Interest_rate_16_above.setTextColor(getResources()
				.getColor(R.color.screening_texttitle_content_color));
	}

	// 每个条目设置点击监听器
	private View.OnClickListener mTVClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Each option case follows one pattern. It clears the group's other flags and repaints
			// the group unselected. If this option was off, it highlights it and turns it on;
			// otherwise it leaves it plain and turns it off. Example: tapping the 14 view while 12
			// is on clears 12, repaints all four and highlights 14. Tapping 14 again leaves all
			// four plain, with every rate flag false.
			switch (v.getId()) {
			case R.id.mtv_screening_producttype_mortgages:
				mboolean_product_debt = false;
				update_Product_State();
				// Checked after the reset, so a second tap on a selected option ends with it
				// unpainted and its flag false.
				if (!mboolean_product_mortgages) {
					updateTextColor(0);
					mboolean_product_mortgages = true;
				} else {
					mboolean_product_mortgages = false;
				}
				break;
			case R.id.mtv_screening_producttype_debt:
				mboolean_product_mortgages = false;
				update_Product_State();
				if (!mboolean_product_debt) {
					updateTextColor(1);
					mboolean_product_debt = true;
				} else {
					mboolean_product_debt = false;
				}
				break;
			case R.id.mtv_screening_Interest_rate_12:
				mboolean_Interest_rate_14 = false;
				mboolean_Interest_rate_16 = false;
				mboolean_Interest_rate_16_above = false;
				update_Interest_rate_State();
				if (!mboolean_Interest_rate_12) {
					updateTextColor(2);
					mboolean_Interest_rate_12 = true;
				} else {
					mboolean_Interest_rate_12 = false;
				}
				break;
			case R.id.mtv_screening_Interest_rate_14:
				mboolean_Interest_rate_12 = false;
				mboolean_Interest_rate_16 = false;
				mboolean_Interest_rate_16_above = false;
				update_Interest_rate_State();
				if (!mboolean_Interest_rate_14) {
					updateTextColor(3);
					mboolean_Interest_rate_14 = true;
				} else {
					mboolean_Interest_rate_14 = false;
				}
				break;
			case R.id.mtv_screening_Interest_rate_16:
				mboolean_Interest_rate_12 = false;
				mboolean_Interest_rate_14 = false;
				mboolean_Interest_rate_16_above = false;
				update_Interest_rate_State();
				if (!mboolean_Interest_rate_16) {
					updateTextColor(4);
					mboolean_Interest_rate_16 = true;
				} else {
					mboolean_Interest_rate_16 = false;
				}
				break;
			case R.id.mtv_screening_Interest_rate_16_above:
				mboolean_Interest_rate_12 = false;
				mboolean_Interest_rate_14 = false;
				mboolean_Interest_rate_16 = false;
				update_Interest_rate_State();
				if (!mboolean_Interest_rate_16_above) {
					updateTextColor(5);
					mboolean_Interest_rate_16_above = true;
				} else {
					mboolean_Interest_rate_16_above = false;
				}
				break;
			case R.id.mtv_screening_the_term_1:
				mboolean_the_term_1_3 = false;
				mboolean_the_term_3_6 = false;
				mboolean_the_term_6_12 = false;
				mboolean_the_term_12_above = false;
				update_the_term_State();
				if (!mboolean_the_term_1) {
					updateTextColor(6);
					mboolean_the_term_1 = true;
				} else {
					mboolean_the_term_1 = false;
				}
				break;
			case R.id.mtv_screening_the_term_1_3:
				mboolean_the_term_1 = false;
				mboolean_the_term_3_6 = false;
				mboolean_the_term_6_12 = false;
				mboolean_the_term_12_above = false;
				update_the_term_State();
				if (!mboolean_the_term_1_3) {
					updateTextColor(7);
					mboolean_the_term_1_3 = true;
				} else {
					mboolean_the_term_1_3 = false;
				}
				break;
			case R.id.mtv_screening_the_term_3_6:
				mboolean_the_term_1_3 = false;
				mboolean_the_term_1 = false;
				mboolean_the_term_6_12 = false;
				mboolean_the_term_12_above = false;
				update_the_term_State();
				if (!mboolean_the_term_3_6) {
					updateTextColor(8);
					mboolean_the_term_3_6 = true;
				} else {
					mboolean_the_term_3_6 = false;
				}
				break;
			case R.id.mtv_screening_the_term_6_12:
				mboolean_the_term_1 = false;
				mboolean_the_term_1_3 = false;
				mboolean_the_term_3_6 = false;
				mboolean_the_term_12_above = false;
				update_the_term_State();
				if (!mboolean_the_term_6_12) {
					updateTextColor(9);
					mboolean_the_term_6_12 = true;
				} else {
					mboolean_the_term_6_12 = false;
				}
				break;
			case R.id.mtv_screening_the_term_12_above:
				mboolean_the_term_1 = false;
				mboolean_the_term_1_3 = false;
				mboolean_the_term_3_6 = false;
				mboolean_the_term_6_12 = false;
				update_the_term_State();
				if (!mboolean_the_term_12_above) {
					updateTextColor(10);
					mboolean_the_term_12_above = true;
				} else {
					mboolean_the_term_12_above = false;
				}
				break;
			case R.id.mtv_screening_repayment_pay_interest:
				mboolean_repayment_debt_maturity = false;
				mboolean_repayment_equal_bx = false;
				update_Repayment_State();
				if (!mboolean_repayment_pay_interest) {
					updateTextColor(11);
					mboolean_repayment_pay_interest = true;
				} else {
					mboolean_repayment_pay_interest = false;
				}
				break;
			case R.id.mtv_screening_repayment_debt_maturity:
				mboolean_repayment_pay_interest = false;
				mboolean_repayment_equal_bx = false;
				update_Repayment_State();
				if (!mboolean_repayment_debt_maturity) {
					updateTextColor(12);
					mboolean_repayment_debt_maturity = true;
				} else {
					mboolean_repayment_debt_maturity = false;
				}
				break;
			case R.id.mtv_screening_repayment_equal_bx:
				mboolean_repayment_pay_interest = false;
				mboolean_repayment_debt_maturity = false;
				update_Repayment_State();
				if (!mboolean_repayment_equal_bx) {
					updateTextColor(13);
					mboolean_repayment_equal_bx = true;
				} else {
					mboolean_repayment_equal_bx = false;
				}
				break;
			// Sort by the first row: clears the other sort choices, then advances the counter.
			// Trace from 0: the first tap gives 1 and the ascending arrows. The second gives 2 and
			// the descending arrows, and the counter is stored as -1. The third gives 0 and hides
			// both arrows again.
			case R.id.mrl_screening_sort_Interest_rate:
				mboolean_sort_unlimit = false;
				mint_sort_limit = 0;
				mint_sort_Interest_rate += 1;
				update_Sort_State();
				// The arrows are made visible before the branch, so case 16 has to hide them again
				// when the counter comes back to 0.
				migv_screening_arrow_sort_Interest_rate.setVisibility(View.VISIBLE);
				migv_screening_down_arrow_sort_Interest_rate
						.setVisibility(View.VISIBLE);
				if (mint_sort_Interest_rate == 1) {
					updateTextColor(14);
				} else if (mint_sort_Interest_rate == 2) {
					updateTextColor(15);
					// Stored as -1 so the next increment lands on 0. isBooleanOrderType reads any
					// non-zero value other than 1 as descending.
					mint_sort_Interest_rate = -1;
				} else if (mint_sort_Interest_rate == 0) {
					updateTextColor(16);
				}
				break;
			// Same three-step cycle for the second sort row, whose values map to period_up and
			// period_down.
			case R.id.mrl_screening_sort_limit:
				mboolean_sort_unlimit = false;
				mint_sort_Interest_rate = 0;
				mint_sort_limit += 1;
				update_Sort_State();
				migv_screening_arrow_sort_limit
						.setVisibility(View.VISIBLE);
				migv_screening_down_arrow_sort_sort_limit
						.setVisibility(View.VISIBLE);
				if (mint_sort_limit == 1) {
					updateTextColor(17);
				} else if (mint_sort_limit == 2) {
					updateTextColor(18);
					mint_sort_limit = -1;
				} else if (mint_sort_limit == 0) {
					updateTextColor(19);
				}
				break;
			// Zeroes both counters so no sort arrow survives, then toggles the unlimited flag the
			// same way as an option view.
			case R.id.mtv_screening_sort_unlimit:
				mint_sort_Interest_rate = 0;
				mint_sort_limit = 0;
				update_Sort_State();
				if (!mboolean_sort_unlimit) {
					updateTextColor(20);
					mboolean_sort_unlimit = true;
				} else {
					mboolean_sort_unlimit = false;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onMenuItemSelected(int featureId) {
		// ACTION_HOME and ACTION_MORE come from ActionBarActivity. The latter is the item labelled
		// in initView.
		switch (featureId) {
		case ACTION_HOME:
			this.finish();
			break;
		case ACTION_MORE:
			sumbitData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the screen directly instead of calling the superclass handler, and sets no
		// result.
		this.finish();
	}

	// 组装提交数据
	protected void sumbitData() {
		// Each isBoolean helper writes its field when a choice exists. Otherwise the field is
		// reset here to 0, or to null for orderType, because the fields keep the values of an
		// earlier submit.
		boolean bProduct = isBooleanProductType();
		if (!bProduct) {
			productType = 0;
		}
		boolean bApr = isBooleanApr();
		if (!bApr) {
			apr = 0;
		}
		boolean bPeriod = isBooleanPeriod();
		if (!bPeriod) {
			period = 0;
		}
		boolean bRepayStyle = isBooleanRepayStyle();
		if (!bRepayStyle) {
			repayStyle = 0;
		}
		boolean bOrderType = isBooleanOrderType();
		if (!bOrderType) {
			orderType = null;
		}
		// The network check comes after the mapping, so the fields are updated even when only the
		// toast is shown and nothing starts.
		if (!IsNetworkUtil.isNetworkConnected(ScreeningActivity.this)) {
			ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
		} else {
			// The extras carry 0 for any group with no choice, and a null string when no sort is
			// set. This activity is not finished here, so leaving the results screen comes back to
			// the same selections.
			Intent mIntent = new Intent();
			mIntent.setClass(this, ScreeningResultActivity.class);
			mIntent.putExtra("productType", productType);
			mIntent.putExtra("apr", apr);
			mIntent.putExtra("period", period);
			mIntent.putExtra("repayStyle", repayStyle);
			mIntent.putExtra("orderType", orderType);
			startActivity(mIntent);
		}
	}

	// 产品类型接口参数值判断
	private boolean isBooleanProductType() {
		// Mortgages maps to 1 and debt to 2. If both flags were true the later check would win,
		// but the click handler never lets that happen.
		boolean b = false;
		if (mboolean_product_mortgages) {
			productType = 1;
			b = true;
		}
		if (mboolean_product_debt) {
			productType = 2;
			b = true;
		}
		return b;
	}

	// 年化率接口参数值判断
	private boolean isBooleanApr() {
		// The 12, 14, 16 and above-16 views give apr 1, 2, 3 and 4. Returns false when none is on.
		boolean b = false;
		if (mboolean_Interest_rate_12) {
			apr = 1;
			b = true;
		}
		if (mboolean_Interest_rate_14) {
			apr = 2;
			b = true;
		}
		if (mboolean_Interest_rate_16) {
			apr = 3;
			b = true;
		}
		if (mboolean_Interest_rate_16_above) {
			apr = 4;
			b = true;
		}
		return b;
	}

	// 投资期限接口参数值判断
	private boolean isBooleanPeriod() {
		// Term codes 1 to 5 follow the five options in declaration order. The result is false when
		// none is on.
		boolean b = false;
		if (mboolean_the_term_1) {
			period = 1;
			b = true;
		}
		if (mboolean_the_term_1_3) {
			period = 2;
			b = true;
		}
		if (mboolean_the_term_3_6) {
			period = 3;
			b = true;
		}
		if (mboolean_the_term_6_12) {
			period = 4;
			b = true;
		}
		if (mboolean_the_term_12_above) {
			period = 5;
			b = true;
		}
		return b;
	}

	// 还款方式接口参数值判断
	private boolean isBooleanRepayStyle() {
		// Repayment codes 1 to 3 follow the three options in declaration order. The result is
		// false when none is on.
		boolean b = false;
		if (mboolean_repayment_pay_interest) {
			repayStyle = 1;
			b = true;
		}
		if (mboolean_repayment_debt_maturity) {
			repayStyle = 2;
			b = true;
		}
		if (mboolean_repayment_equal_bx) {
			repayStyle = 3;
			b = true;
		}
		return b;
	}

	// 排序类型接口参数值判断
	private boolean isBooleanOrderType() {
		// Maps the sort state to orderType. First-row counter 1 gives apr_up and -1 gives
		// apr_down; second-row counter 1 gives period_up and -1 gives period_down. The click
		// handler keeps at most one of the three sort sources active, so only one branch assigns.
		boolean b = false;
		if (mint_sort_Interest_rate != 0) {
			if (mint_sort_Interest_rate == 1) {
				orderType = "apr_up";
			} else {
				orderType = "apr_down";
			}
			b = true;
		}
		if (mint_sort_limit != 0) {
			if (mint_sort_limit == 1) {
				orderType = "period_up";
			} else {
				orderType = "period_down";
			}
			b = true;
		}
		if (mboolean_sort_unlimit) {
			// 不限: no sort is sent, whatever an earlier search chose.
			orderType = null;
			// Returning true makes sumbitData skip its own reset, so the null assigned here is the
			// value that is sent.
			b = true;
		}
		return b;
	}
}
