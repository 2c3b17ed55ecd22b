/*
 * Seeds the share and click tables with four bills, signs in as shop01, and checks that the
 * statistics tab of MainActivity and StatisticsActivity show the same figures and seven-day chart.
 * assertFiguresAndChart holds the shared expectations, and the two tests differ only in how the
 * screen is reached. The second test then spoils the stored token, so the next load is refused and
 * the server's refusal text must reach a toast.
 */
package com.brarino.shop.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.AppTestCase;
import com.brarino.shop.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The statistics tab and the statistics screen, over billed shares and clicks of the last days. */
public class StatisticsActivityTest extends AppTestCase {

	/**
	 * One day in milliseconds. Both the bills and the expected chart labels are placed by
	 * subtracting whole days from now.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Before
	public void billSomeSharesAndClicks() {
		// JsonObject.add replaces any table already seeded under these names. Only the four bills
		// below are seen, so the figures don't depend on the seed data's shares and clicks.
		for (String table : new String[] {"shares", "clicks"}) {
			server.api.data.add(table, new JsonArray());
		}
		// Only bills with status "1" are paid. This 2.00 today plus the 1.50 click two days ago
		// make the 3.50 expected as both the total and the weekly figure.
		bill("shares", 1, System.currentTimeMillis(), "1", "2.00");
		bill("clicks", 2, System.currentTimeMillis() - 2 * DAY, "1", "1.50");
		// This 5.00 has status "0", so it must count nowhere, neither in the figures nor in the
		// chart.
		bill("shares", 1, System.currentTimeMillis(), "0", "5.00");
		bill("shares", 9, System.currentTimeMillis(), "1", "7.00"); // another shop's article
		signIn("shop01", "shop123");
	}

	/**
	 * Appends one record as the server keeps it. The time is written to the minute as "yyyy-MM-dd
	 * HH:mm", so seconds are dropped and a bill made now falls in the current minute.
	 */
	private void bill(String table, int article, long time, String status, String money) {
		JsonObject record = new JsonObject();
		record.addProperty("articleid", article);
		record.addProperty("member", 1);
		record.addProperty("status", status);
		record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
		record.addProperty("money", money);
		server.api.data.getAsJsonArray(table).add(record);
	}

	private void assertFiguresAndChart(Activity screen) throws InterruptedException {
		LineChart chart = (LineChart) screen.findViewById(R.id.chart_line);
		// Waits until both the chart has data and the total reads 3.50, since checking only one of
		// them could read the other before it is filled.
		waitFor(() -> chart.getData() != null && "3.50".equals(text(screen, R.id.txt_zhf)));
		assertEquals("8", text(screen, R.id.txt_adv_count));
		assertEquals("14", text(screen, R.id.txt_members_count));
		assertEquals("5000.00", text(screen, R.id.txt_yue_count));
		assertEquals("3.50", text(screen, R.id.txt_zhouhuafei));
		Calendar twoDaysAgo = Calendar.getInstance();
		twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
		// The monthly figure holds the 1.50 click only when two days ago is in this month. Run on
		// the 1st or 2nd of a month, that click falls in the previous month and only today's 2.00
		// is left.
		boolean sameMonth = twoDaysAgo.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
		assertEquals(sameMonth ? "3.50" : "2.00", text(screen, R.id.txt_yuehuafei));

		LineData data = chart.getData();
		// The expected x labels are the last seven days as "MM-dd", oldest first: six days ago at
		// index 0 and today at index 6.
		List<String> days = new ArrayList<>();
		for (int i = 6; i >= 0; i--) {
			days.add(new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() - i * DAY)));
		}
		assertEquals(days, data.getXVals());
		List<Float> sums = new ArrayList<>();
		data.getDataSets().get(0).getYVals().forEach(entry -> sums.add(entry.getVal()));
		// Index 4 is two days ago (6 - 2) and holds the 1.50 click, and index 6 is today with the
		// 2.00 share. Every other day is 0, and the unpaid and foreign bills add nothing.
		assertEquals(List.of(0f, 0f, 0f, 0f, 1.5f, 0f, 2f), sums);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theStatisticsTabShowsTheFiguresAndTheWeekInDateOrder() throws Exception {
		MainActivity main = start(MainActivity.class);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bar_bottom);
		// The third button of the bottom bar opens the statistics tab. Its chart view is only
		// looked for after the tab is shown, hence the wait.
		tabs.check(tabs.getChildAt(2).getId());
		waitFor(() -> main.findViewById(R.id.chart_line) != null);
		assertFiguresAndChart(main);
	}

	@Test
	public void theStatisticsScreenShowsTheSame_andTheServersMessageOnAnError() throws Exception {
		assertFiguresAndChart(start(StatisticsActivity.class));

		// The server finds shops by token, so an unknown token makes every signed-in request fail
		// with the sign-in message, which the next screen must show as a toast.
		server.api.find("shops", "username", "shop01").addProperty("token", "expired");
		start(StatisticsActivity.class);
		waitFor(() -> "登录验证失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
