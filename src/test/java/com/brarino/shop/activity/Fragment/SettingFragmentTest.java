/*
 * Checks the fourth tab, the shop's own page. Before each test the shop signs in, MainActivity
 * starts, the fourth tab is selected and the test waits until the shop's nickname shows, which
 * means its info has loaded. text() reads a view of that activity. opened() clicks a row and
 * returns the class of the activity that click started. The tests cover the shown figures,
 * reloading on pull-down, the invite share and the rows that open other screens. They also check
 * that the invite row does nothing until the shop has loaded.
 */
package com.brarino.shop.activity.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.brarino.shop.activity.AddHuiyuanCardActivity;
import com.brarino.shop.activity.HuiyuanCardActivity;
import com.brarino.shop.activity.MainActivity;
import com.brarino.shop.activity.MaxCardActivity;
import com.brarino.shop.activity.MoneyActivity;
import com.brarino.shop.infos.ShopInfo;

import org.junit.Before;
import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class SettingFragmentTest extends AppTestCase {

	private MainActivity main;

	@Before
	public void openTheMineTab() throws Exception {
		signIn("shop01", "shop123");
		main = start(MainActivity.class);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bar_bottom);
		tabs.check(tabs.getChildAt(3).getId());
		// The tab's views exist only after its fragment is built, hence the null check before
		// reading the nickname.
		waitFor(() -> main.findViewById(R.id.nickname_tv) != null && "好邻居便利店".equals(text(R.id.nickname_tv)));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private String opened(int rowId) {
		main.findViewById(rowId).performClick();
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void showsTheShopAndReloadsOnPullDown() throws Exception {
		assertEquals("本地号：shop01", text(R.id.username_tv));
		assertEquals("邀请码：HLJ8801", text(R.id.invite_tv));
		// Amounts are shown with the currency sign and digit grouping, so 5000 reads as "￥5,000".
		assertEquals("￥5,000", text(R.id.setting_money));
		assertEquals("￥80", text(R.id.setting_cedit));
		assertEquals("北京", text(R.id.shop_city));
		assertEquals("便利店", text(R.id.shop_type));
		assertEquals("14人", text(R.id.setting_tvmember));

		// Renaming the shop on the server and pulling down proves the refresh fetches the shop
		// again rather than reusing what it has.
		server.api.find("shops", "username", "shop01").addProperty("nickname", "好邻居超市");
		pullDown(main.findViewById(R.id.main_pull_refresh_view));
		waitFor(() -> "好邻居超市".equals(text(R.id.nickname_tv)));
	}

	@Test
	public void theInviteRowSharesTheInviteLink() {
		main.findViewById(R.id.mine_invite_linear).performClick();
		// The share dialog records itself in the static lastShown, so the test reads the shared
		// title, link and text from there.
		OnekeyShare share = OnekeyShare.lastShown;
		assertEquals("http://www.shopapp.example/invite.php?invite=HLJ8801", share.titleUrl);
		assertEquals("好邻居便利店,邀请您一起赚钱啦", share.title);
		assertEquals("下载输入邀请码即送本地币,能当钱使！您还在等什么？", share.text);
	}

	@Test
	public void theRowsOpenTheCardTheBalancesAndTheBusinessCard() {
		assertEquals(HuiyuanCardActivity.class.getName(), opened(R.id.huiyuanka_linear));
		assertEquals(MoneyActivity.class.getName(), opened(R.id.setting_cz));
		main.findViewById(R.id.mine_mingpian_linear).performClick();
		Intent card = nextStarted();
		assertEquals(MaxCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("shop01", ((ShopInfo) card.getSerializableExtra("shopinfo")).getAccount());

		// Main is not restarted, so the card row must look at the signed-in shop when it is
		// clicked: a shop with no card is sent to the add-card screen.
		signIn("shop02", "lisi888"); // a shop without a card
		assertEquals(AddHuiyuanCardActivity.class.getName(), opened(R.id.huiyuanka_linear));
	}

	@Test
	public void theInviteRowWaitsForTheShopToLoad() throws Exception {
		offline();
		MainActivity loading = start(MainActivity.class);
		RadioGroup tabs = (RadioGroup) loading.findViewById(R.id.bar_bottom);
		tabs.check(tabs.getChildAt(3).getId());
		waitFor(() -> loading.findViewById(R.id.mine_invite_linear) != null);
		// Clearing lastShown before the click means a null afterwards proves that this click
		// showed no share at all.
		OnekeyShare.lastShown = null;
		loading.findViewById(R.id.mine_invite_linear).performClick();
		assertNull(OnekeyShare.lastShown);
	}
}
