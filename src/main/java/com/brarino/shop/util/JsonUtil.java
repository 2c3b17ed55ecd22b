/*
 * Turns JSON text into Java maps, lists and objects bound by Gson. The map methods keep each value
 * as text: parseJson streams an object with Gson's JsonReader, while resolveData, resolveDataMap
 * and resolveDataMapOne parse with org.json and read every key through getString.
 * parseInfoFromJson and parseInfoListFromJson let Gson bind the text to a given class. No method
 * keeps state between calls, and a caught parse error is printed and ends the method early, which
 * then returns whatever it had built.
 */
package com.brarino.shop.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 解析json解析次json肯定不是数组 返回map
	 * 
	 * @return map
	 */
	public Map<String, Object> parseJson(String jsonData) {
		Map<String, Object> map = new HashMap<String, Object>();
		// A null jsonData throws NullPointerException here, before the try block is reached.
		JsonReader jsonReader = new JsonReader(new StringReader(jsonData));
		try {
			// The input must open with an object. Syntax errors raise MalformedJsonException, an
			// IOException caught below, so the map keeps only the pairs read before the error.
			jsonReader.beginObject();
			Log.i("jsonData", jsonData.toString());
			while (jsonReader.hasNext()) {
				// Strings and numbers are stored as their text; a nested object, array, boolean
				// or null value is stored as its JSON text, as resolveDataMap does.
				String name = jsonReader.nextName();
				// Peeking first lets plain tokens be read directly, while JsonParser consumes a
				// whole nested value and moves the reader past it. For example,
				// {"n":5,"o":{"k":1}} gives n→"5" and o→"{\"k\":1}".
				JsonToken kind = jsonReader.peek();
				map.put(name, kind == JsonToken.STRING || kind == JsonToken.NUMBER ? jsonReader.nextString()
						: JsonParser.parseReader(jsonReader).toString());

			}
			jsonReader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析json数组 返回list<map>
	 */
	public List<Map<String, Object>> parseArrayJson(String jsonData) {
		List<Map<String, Object>> lisMaps = new ArrayList<Map<String, Object>>();
		JsonReader jReader = new JsonReader(new StringReader(jsonData));

		try {
			jReader.beginArray();
			while (jReader.hasNext()) {
				jReader.beginObject();
				while (jReader.hasNext()) {
					if (jReader.nextName().equals("")) {

					}
				}
				jReader.endObject();
			}
			jReader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lisMaps;

	}

	/**
	 * 解析jsonString封装成实体类对象
	 */
	public <T> T parseInfoFromJson(String jsonData, Class<T> t) {
		T t1 = null;
		// A null jsonData skips Gson and returns null.
		if (jsonData != null) {
			Gson gson = new Gson();
			t1 = gson.fromJson(jsonData, t);
		}
		return t1;
	}

	public static <T> LinkedList<T> parseInfoListFromJson(String jsonData,
			Class<T> t) {
		LinkedList<T> tinfoList = new LinkedList<T>();
		// getParameterized builds the type LinkedList<T> at run time, so Gson creates elements of
		// class t; with the raw LinkedList class it would produce its own generic maps instead.
		Type type = TypeToken.getParameterized(LinkedList.class, t).getType();
		Gson gson = new Gson();
		LinkedList<T> tList = gson.fromJson(jsonData, type);
		for (T tinfo : tList) {
			tinfoList.add(tinfo);
		}
		return tinfoList;
	}

	/**
	 * json转list<map>
	 * 
	 * @param jsonStr
	 *            json字符串
	 */
	public static List<Map<String, Object>> resolveData(String jsonStr) {
		JSONArray jsonArr;
		List<Map<String, Object>> ls = new ArrayList<Map<String, Object>>();
		try {
			jsonArr = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArr.length(); i++) {
				// Each array element must be an object. Otherwise getJSONObject throws
				// JSONException, which ends the loop and returns the maps already added.
				JSONObject jsonObject = jsonArr.getJSONObject(i);
				JSONArray nameArr = jsonObject.names();
				Map<String, Object> data = new HashMap<String, Object>();
				// names() is null for an empty object
				for (int j = 0; nameArr != null && j < nameArr.length(); j++) {
					String name = nameArr.getString(j);
					// getString turns non-string values into text, so {"a":1,"b":true} gives a→"1"
					// and b→"true".
					data.put(name, jsonObject.getString(name));
				}
				ls.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ls;
	}

	public static Map<String, Object> resolveDataMap(String jsonStr) {
		JSONObject jsonObject;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// If jsonStr is not an object, a JSONException is thrown and caught below, and an
			// empty map is returned.
			jsonObject = new JSONObject(jsonStr);
			JSONArray nameArray = jsonObject.names();
			// names() is null for an empty object
			Log.i("namearrary", String.valueOf(nameArray));
			for (int j = 0; nameArray != null && j < nameArray.length(); j++) {
				String name = nameArray.getString(j);
				map.put(name, jsonObject.getString(name));
			}
			Log.i("map", map.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public static Map<String, Object> resolveDataMapOne(String jsonStr) {
		JSONObject jsonObject;
		// LinkedHashMap keeps the keys in the order names() lists them; in every other way this
		// method matches resolveDataMap.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try {
			jsonObject = new JSONObject(jsonStr);
			JSONArray nameArray = jsonObject.names();
			// names() is null for an empty object
			Log.i("namearrary", String.valueOf(nameArray));
			for (int j = 0; nameArray != null && j < nameArray.length(); j++) {
				String name = nameArray.getString(j);
				map.put(name, jsonObject.getString(name));
			}
			Log.i("map", map.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
