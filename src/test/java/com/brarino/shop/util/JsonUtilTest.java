/*
 * Checks JsonUtil's parsing straight from JSON text, with no server involved. Empty objects become
 * empty maps, and list elements become maps whose number 1 comes back as "1". Every value of a
 * parsed object is kept as text: numbers, booleans, null as "null", and nested objects or arrays
 * as their own JSON. parseInfoListFromJson fills objects of the class it is given.
 */
package com.brarino.shop.util;

import static org.junit.Assert.assertEquals;

import com.brarino.shop.infos.CommentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The parsing rules every answer of the server goes through. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	@Test
	public void emptyObjectsGiveEmptyMaps() {
		assertEquals(Map.of(), JsonUtil.resolveDataMap("{}"));
		assertEquals(Map.of(), JsonUtil.resolveDataMapOne("{}"));
		assertEquals(List.of(Map.of(), Map.of("id", "1")), JsonUtil.resolveData("[{},{\"id\":1}]"));
	}

	@Test
	public void everyKindOfValueIsKeptAsItsText() {
		Map<String, Object> map = new JsonUtil().parseJson(
				"{\"code\":0,\"msg\":\"好\",\"ok\":true,\"none\":null,\"data\":{\"id\":1},\"list\":[1,2]}");
		assertEquals(Map.of("code", "0", "msg", "好", "ok", "true", "none", "null", "data", "{\"id\":1}", "list", "[1,2]"), map);
	}

	@Test
	public void aListOfEntitiesHoldsTheClassAskedFor() {
		List<CommentInfo> comments = JsonUtil.parseInfoListFromJson("[{\"id\":3,\"comment\":\"很好\"}]", CommentInfo.class);
		assertEquals("很好", comments.get(0).getComment());
	}
}
