/*
 * Shows the advertising statistics for one article by swapping one of three statistics fragments
 * into a single content frame. onCreate reads the article id and title from the intent extras,
 * then builds the views and listeners, then opens the share tab. The radio tabs choose fragment
 * type 1 or 2 and move the blue underline through lineCheck. The "more" toggle opens a drop-down
 * popup whose items load fragment type 3 with a type string and a status flag. Every fragment gets
 * the article id in its arguments bundle, and closing the popup unchecks the toggle.
 */
package com.brarino.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.activity.Fragment.AdvClickFragment;
import com.brarino.shop.activity.Fragment.AdvMoreStatisticsFrament;
import com.brarino.shop.activity.Fragment.AdvShareFragment;
import com.brarino.shop.popupwindow.AdvMorePopupWindow;
import com.brarino.shop.view.HeaderLayout;

public class AdvStatisticsActivity extends BaseActivity implements
        PopupWindow.OnDismissListener {

    /**
     * Defaults to 0 when the artid extra is absent, and is passed to every fragment through
     * tabIndex.
     */
    int artid;
    String articleTitle;
    private RadioGroup radgroup_tab;
    private ToggleButton btn_more;
    private Context context;
    private TextView art_title;
    private LinearLayout linear_line;

    AdvMorePopupWindow advMorePopupWindow;

    // 标题栏
    private HeaderLayout mHeaderLayout;
    private LinearLayout mLayoutRightImageButtonLayout;

    private FragmentManager fragmentManager;

    BaseFragment baseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_guanggao_layout);
        // 获取文章id
        artid = this.getIntent().getExtras().getInt("artid", 0);
        Log.e("advstatistics", String.valueOf(artid));

        articleTitle = this.getIntent().getExtras().getString("articleTitle");

        // initViews must run after articleTitle is read, because it sets the title text. It must
        // also run before initEvents, which attaches listeners to the views and to the popup that
        // initViews creates.
        initViews();
        initEvents();
        // 初始化
        tabIndex(1, null, 0);
        lineCheck(0);
    }

    @Override
    protected void initViews() {

        fragmentManager = getSupportFragmentManager();

        mHeaderLayout = (HeaderLayout) findViewById(R.id.act_art_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);

        mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout
                .findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);

        radgroup_tab = (RadioGroup) findViewById(R.id.radgroup_tab);
        btn_more = (ToggleButton) findViewById(R.id.btn_more);
        art_title = (TextView) findViewById(R.id.art_title);
        linear_line = (LinearLayout) findViewById(R.id.linear_line);
        art_title.setText(articleTitle);

        // The popup spans the full width and wraps its content height. It is built here so that
        // initEvents can register its dismiss and item listeners.
        advMorePopupWindow = new AdvMorePopupWindow(this,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    }

    /**
     * Clears the background of every underline child and then paints child pos blue, so exactly
     * one indicator is lit. pos must be an existing child index: 0 for share and 1 for click.
     */
    private void lineCheck(int pos) {
        for (int i = 0; i < linear_line.getChildCount(); i++) {
            linear_line.getChildAt(i).setBackgroundResource(0);
        }
        linear_line.getChildAt(pos).setBackgroundResource(R.color.blue);
    }

    @Override
    protected void initEvents() {

        advMorePopupWindow.setOnDismissListener(this);
        mHeaderLayout.setTitleBackRightBotton("查看统计",
                null,
                R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {

					@Override
					public void onClick() {
						defaultFinish();
					}
				}, R.drawable.icon_header_lists,
                new HeaderLayout.onRightImageButtonClickListener() {

					@Override
					public void onClick() {
					}
				});
        // INVISIBLE hides the right header button but keeps its space in the layout, unlike GONE.
        mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);

        radgroup_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Share maps to fragment type 1 with underline 0, and click maps to type 2 with
                // underline 1. Type 3, from the popup, leaves the underline where it was.
                if (checkedId == R.id.radbtn_share) {
                    tabIndex(1, null, 0);
                    lineCheck(0);
                } else if (checkedId == R.id.radbtn_click) {
                    tabIndex(2, null, 0);
                    lineCheck(1);
                }
            }
        });

        btn_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Anchors the popup directly below the tab group.
                advMorePopupWindow.showAsDropDown(radgroup_tab);
            }
        });

        // Each item loads fragment type 3 with "share" or "click" and a status of 1 or 0, then
        // dismisses the popup, which runs onDismiss and unchecks btn_more.
        advMorePopupWindow
                .setOnAdvMorepopwindowItemClickListener(new AdvMorePopupWindow.onAdvMorepopwindowItemClickListener() {

                    @Override
                    public void Clicknobillingshare() {
                        tabIndex(3, "share", 0);
                        advMorePopupWindow.dismiss();
                    }

                    @Override
                    public void Clicknobillingclick() {
                        tabIndex(3, "click", 0);
                        advMorePopupWindow.dismiss();
                    }

                    @Override
                    public void Clickbillingshare() {
                        tabIndex(3, "share", 1);
                        advMorePopupWindow.dismiss();
                    }

                    @Override
                    public void Clickstopbillingclick() {
                        tabIndex(3, "click", 0);
                        advMorePopupWindow.dismiss();
                    }

                    @Override
                    public void Clickbillingclick() {
                        tabIndex(3, "click", 1);
                        advMorePopupWindow.dismiss();
                    }
                });
    }

    /**
     * Builds a new fragment on every call, so tab switches never reuse an earlier instance. For
     * example, tabIndex(3, "click", 1) creates a bundle with artid, type "click" and status 1. A
     * fragmenttype other than 1, 2 or 3 adds no operation, so an empty transaction is committed.
     */
    private void tabIndex(int fragmenttype, String type, int status) {
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("artid", artid);

        Log.e("advstatistics", String.valueOf(artid));

        // Custom animations apply only to operations added after this call, so it must come before
        // replace.
        transaction.setCustomAnimations(R.anim.fragment_fadein,
                R.anim.fragment_fadeout);
        switch (fragmenttype) {
            case 1:
                baseFragment = new AdvShareFragment(this, context);
                baseFragment.setArguments(bundle);
                transaction.replace(R.id.framelayout_content, baseFragment);
                break;
            case 2:
                baseFragment = new AdvClickFragment(this, context);
                baseFragment.setArguments(bundle);
                transaction.replace(R.id.framelayout_content, baseFragment);
                break;
            case 3:
                bundle.putString("type", type);
                bundle.putInt("status", status);

                baseFragment = new AdvMoreStatisticsFrament(this, context);
                baseFragment.setArguments(bundle);
                transaction.replace(R.id.framelayout_content, baseFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Clicking the ToggleButton checks it, and dismissing the popup (an outside tap or an item
     * click) would otherwise leave it checked. The isChecked guard skips the call and the log when
     * it is already off.
     */
    @Override
    public void onDismiss() {
        if (btn_more.isChecked()) {
            btn_more.setChecked(false);
            showLogError("adv1", "btn:" + btn_more.isChecked());
        }
    }

}
