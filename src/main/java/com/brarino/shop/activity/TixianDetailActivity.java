/*
 * Read-only screen showing one withdrawal record, passed in the intent extra info as a
 * LiushuiDetailInfo. onCreate sets up the header with a working back arrow and a hidden right
 * button. initEvents then calls initData to fill the labels from the record.
 */
package com.brarino.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.infos.LiushuiDetailInfo;
import com.brarino.shop.util.Utils;
import com.brarino.shop.view.HeaderLayout;

public class TixianDetailActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_detail);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);

    }

    @Override
    protected void initEvents() {
        // 设置头
        mHeaderLayout.setTitleBackRightBotton("提现明细", null, R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {
            @Override
            public void onClick() {
                TixianDetailActivity.this.defaultFinish();
            }
        }, R.drawable.btn_header_submit_normal, new HeaderLayout.onRightImageButtonClickListener() {

            @Override
            public void onClick() {
            }
        });
        mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout).setVisibility(View.INVISIBLE);

        initData();

    }

    /**
     * Precondition: the info extra must be present, because a missing one leaves info null and the
     * first getter call throws.
     */
    void initData() {
        // Money is stored in hundredths: a money value of 12345 parses to 12345.0 and, divided by
        // 100, shows as 123.45. The start time must parse as a long for Utils.getDateFromLong,
        // while an empty end time shows blank instead of being parsed. The status text is fixed,
        // not read from the record.
        LiushuiDetailInfo info = (LiushuiDetailInfo) getIntent().getSerializableExtra("info");
        ((TextView) findViewById(R.id.tixianstyle)).setText(info.getType());
        ((TextView) findViewById(R.id.tixianstate)).setText("提现成功");
        ((TextView) findViewById(R.id.tixianaccount)).setText(info.getAccount() + "/" + info.getName());
        ((TextView) findViewById(R.id.money)).setText(String.valueOf(Double.parseDouble(info.getMoney())/100));
        ((TextView) findViewById(R.id.time_start)).setText(Utils.getDateFromLong(Long.parseLong(info.getTime())));
        ((TextView) findViewById(R.id.time_end)).setText(TextUtils.isEmpty(info.getEndtime()) ? "" : Utils.getDateFromLong(Long.parseLong(info.getEndtime())));
    }

    @Override
    public void onClick(View arg0) {
    }

}
