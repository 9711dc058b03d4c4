// Part of the stand-in for the app's backend (payments, billing, sign-in): a tiny JSON reader and
// writer on the plain class path (org.json is only there under Robolectric). Objects read as
// LinkedHashMap, arrays as ArrayList, every scalar as its text (a String); null reads as "".
package com.syvivex.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		j.ws();
		if (j.i != text.length()) {
			throw new IllegalArgumentException("trailing text at " + j.i);
		}
		return v;
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	private char next() {
		ws();
		if (i >= s.length()) {
			throw new IllegalArgumentException("unexpected end");
		}
		return s.charAt(i++);
	}

	private Object value() {
		char c = next();
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (peek() == '}') {
				i++;
				return m;
			}
			do {
				if (next() != '"') {
					throw new IllegalArgumentException("key expected at " + i);
				}
				String k = string();
				if (next() != ':') {
					throw new IllegalArgumentException("':' expected at " + i);
				}
				m.put(k, value());
			} while (next() == ',');
			if (s.charAt(i - 1) != '}') {
				throw new IllegalArgumentException("'}' expected at " + i);
			}
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			if (peek() == ']') {
				i++;
				return l;
			}
			do {
				l.add(value());
			} while (next() == ',');
			if (s.charAt(i - 1) != ']') {
				throw new IllegalArgumentException("']' expected at " + i);
			}
			return l;
		}
		if (c == '"') {
			return string();
		}
		int start = i - 1;
		while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		String word = s.substring(start, i);
		return "null".equals(word) ? "" : word;
	}

	private char peek() {
		ws();
		return i < s.length() ? s.charAt(i) : 0;
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"') {
				return b.toString();
			}
			if (c == '\\') {
				c = s.charAt(i++);
				switch (c) {
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'r': b.append('\r'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				default: b.append(c);
				}
			} else {
				b.append(c);
			}
		}
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					b.append(',');
				}
				first = false;
				write(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			for (int k = 0; k < ((List<?>) v).size(); k++) {
				if (k > 0) {
					b.append(',');
				}
				write(((List<?>) v).get(k), b);
			}
			b.append(']');
		} else {
			// Unlike standard JSON output, every scalar, numbers and booleans included, is written
			// as a quoted string and null as "", so an Integer 5 goes out as "5"; reading it back
			// gives the same text but not its JSON type.
			String t = v == null ? "" : v.toString();
			b.append('"');
			for (int k = 0; k < t.length(); k++) {
				char c = t.charAt(k);
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
	}
}
