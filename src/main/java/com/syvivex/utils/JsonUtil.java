/*
 * Converts between objects and flat JSON by reflection over the class's own declared non-static
 * fields; inherited fields are neither written nor read. Every reflection or JSON error comes back
 * wrapped in a RuntimeException.
 */
package com.syvivex.utils;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 按字段反射的对象与JSON互转（非静态字段，含私有构造方法的类）<br>
 */
public class JsonUtil {

	public static String toJson(Object object) {
		try {
			JSONObject json = new JSONObject();
			for (Field field : object.getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					// Field names become the keys, and each value is put in as the field holds it.
					json.put(field.getName(), field.get(object));
				}
			}
			return json.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Object fromJson(String text, Class<?> type) {
		try {
			JSONObject json = new JSONObject(text);
			// The type needs a no-argument constructor, which may be private; without one the call
			// ends in a RuntimeException.
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object object = constructor.newInstance();
			for (Field field : type.getDeclaredFields()) {
				// A field whose key is missing from the JSON keeps the value the constructor gave
				// it.
				if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
					field.setAccessible(true);
					field.set(object, json.get(field.getName()));
				}
			}
			return object;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
