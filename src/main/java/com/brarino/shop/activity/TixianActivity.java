/*
 * Withdrawal screen with two tabs, one for a bank card and one for zfb, each shown as a fragment
 * inside framelayout_content_tixian. A RadioGroup drives the switching: each check change calls
 * tabIndex to swap in a new fragment and lineCheck to move the blue indicator under the chosen
 * tab. The header prompt shows the money extra from the launching intent. setTopTextRe lets other
 * code replace that text later.
 */
package com.brarino.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.activity.Fragment.TixianBankCardFragment;
import com.brarino.shop.activity.Fragment.TixianZfbFragment;
import com.brarino.shop.view.HeaderLayout;

public class TixianActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout mHeaderLayout;
    private Context context;
    private RadioGroup radgroup_tab;
    private LinearLayout linear_line;
    /**
     * Support fragment manager obtained in initViews; tabIndex needs it, so initViews must run
     * before initEvents.
     */
    private FragmentManager fragmentManager;
    private TextView mTvTishirecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);

        radgroup_tab = (RadioGroup) findViewById(R.id.radgroup_tab);
        linear_line = (LinearLayout) findViewById(R.id.linear_line);
        fragmentManager = getSupportFragmentManager();
        mTvTishirecharge = (TextView) findViewById(R.id.tishi1);

    }

    /**
     * Clears every indicator child's background (resource 0 removes it) before colouring the one
     * at index, so exactly one stays blue. index must be a valid child position, since getChildAt
     * returns null past the last child.
     */
    private void lineCheck(int index) {
        for (int i = 0; i < linear_line.getChildCount(); i++) {
            linear_line.getChildAt(i).setBackgroundResource(0);
        }
        linear_line.getChildAt(index).setBackgroundResource(R.color.blue);
    }

    @Override
    protected void initEvents() {
        // 设置头
        mHeaderLayout.setTitleBackRightBotton("提现", null, R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {
            @Override
            public void onClick() {
                TixianActivity.this.defaultFinish();
            }
        }, R.drawable.btn_header_submit_normal, new HeaderLayout.onRightImageButtonClickListener() {

            @Override
            public void onClick() {
            }
        });
        mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout).setVisibility(View.INVISIBLE);

        // The bank-card radio maps to tab 1 and indicator 0, zfb to tab 2 and indicator 1; any
        // other id changes nothing.
        radgroup_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cardtixian) {
                    tabIndex(1, null, 0);
                    lineCheck(0);
                } else if (checkedId == R.id.zfbtixian) {
                    tabIndex(2, null, 0);
                    lineCheck(1);
                }

            }
        });

        // If the money extra is absent, getStringExtra returns null and the concatenation shows
        // the word null in the prompt.
        mTvTishirecharge.setText("可提现总额" + getIntent().getStringExtra("money") + "元");

        // Shows the bank-card tab and its indicator at start, without waiting for a check change.
        tabIndex(1, null, 0);
        lineCheck(0);
    }

    public void setTopTextRe(String str) {
        mTvTishirecharge.setText(str);
    }

    // 切换Tab栏的具体实现
    private void tabIndex(int index, String num, int orderid) {
        // Each call builds a new fragment and replaces whatever the container held, so a tab's
        // fragment is created again on every switch, not reused. An index other than 1 or 2
        // commits an empty transaction and leaves the current fragment in place.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);

        switch (index) {
            case 1:
                fragmentTransaction.replace(R.id.framelayout_content_tixian, new TixianBankCardFragment());
                break;
            case 2:
                fragmentTransaction.replace(R.id.framelayout_content_tixian, new TixianZfbFragment());
                break;

            default:
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View arg0) {
    }

}
