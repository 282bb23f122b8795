/*
 * Matches SMS text against regex templates read from a properties resource named after a template
 * set, and turns a match into a field map. The set is compiled on first use and cached in a shared
 * map, so later calls reuse it. cm finds the first match of one template, stores each capture
 * group under its field name, then adds extra key/value pairs, the scene id and the title. The
 * other helpers check maps, scene-break lists in channel parameters and the order of substrings in
 * a message.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtilCommon {
	// Template sets by class end name, each read and compiled once from <classEndName>.properties beside this class.
	private static final Map<String, Map<String, Pattern>> templateSets = new HashMap<String, Map<String, Pattern>>();

	/**
	 * Synchronized so two threads asking for an uncached set cannot both load it and overwrite
	 * each other's map.
	 */
	private static synchronized Map<String, Pattern> templateSet(String classEndName) {
		Map<String, Pattern> templates = templateSets.get(classEndName);
		if (templates == null) {
			templates = new HashMap<String, Pattern>();
			InputStream in = ParseUtilCommon.class.getResourceAsStream(classEndName + ".properties");
			if (in != null) {
				Properties regexes = new Properties();
				try {
					// Properties.load on a bare InputStream reads ISO-8859-1, so the UTF-8 reader
					// is needed for non-Latin regexes.
					regexes.load(new InputStreamReader(in, "UTF-8"));
					in.close();
				} catch (IOException e) {
					// After an IOException, whatever entries were loaded are still compiled and
					// cached, and the load is not tried again.
					e.printStackTrace();
				}
				for (String templateId : regexes.stringPropertyNames()) {
					// A bad regex throws PatternSyntaxException from here, before the put below,
					// so the set stays uncached.
					templates.put(templateId, Pattern.compile(regexes.getProperty(templateId)));
				}
			}
			// A missing resource still caches an empty map, so later lookups return null without
			// searching again.
			templateSets.put(classEndName, templates);
		}
		return templates;
	}

	// Matches text against the template templateId of the set; null when the set, the id or a match is missing.
	private static Matcher find(String classEndName, String templateId, String text) {
		Pattern pattern = templateSet(classEndName).get(templateId);
		if (pattern == null) {
			return null;
		}
		Matcher matcher = pattern.matcher(text);
		return matcher.find() ? matcher : null;
	}

	/**
	 * params: [0] SMS text, [1] field names, [2] scene id, [3] template id, [4] class end name,
	 * [10] title, [14] key/value pairs; the others take no part in matching.
	 */
	public static Map<String, Object> cm(Object... params) {
		String[] names = (String[]) params[1];
		Matcher matcher = find((String) params[4], (String) params[3], (String) params[0]);
		if (matcher == null) {
			return null;
		}
		Map<String, Object> result = new HashMap<String, Object>();
		// Name i takes group i+1, and spare names or groups are ignored.
		for (int i = 0; i < names.length && i < matcher.groupCount(); i++) {
			String value = matcher.group(i + 1);
			// Skips groups that took no part in the match or hold only blanks, so those fields are
			// absent rather than empty.
			if (value == null || value.trim().length() == 0) {
				continue;
			}
			String key = keyOf(names[i]);
			int named = 0;
			for (String name : names) {
				if (keyOf(name).equals(key)) {
					named++;
				}
			}
			// For example, names {"phone","*phone"} both give key "phone", so named is 2: the
			// first value makes a String[1] and the second grows it to length 2, in group order.
			if (named > 1) {
				// A key named more than once collects its values in order.
				String[] values = (String[]) result.get(key);
				values = values == null ? new String[1] : Arrays.copyOf(values, values.length + 1);
				values[values.length - 1] = value;
				result.put(key, values);
			} else {
				result.put(key, value);
			}
		}
		// Pairs go in after the groups and overwrite same-named fields, and a trailing odd element
		// is ignored; scene_id and title_name go in last and win over both.
		String[] pairs = (String[]) params[14];
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			result.put(pairs[i], pairs[i + 1]);
		}
		result.put("scene_id", params[2]);
		result.put("title_name", params[10]);
		return result;
	}

	// A leading "*" names the same key as the name without it.
	private static String keyOf(String name) {
		return name.startsWith("*") ? name.substring(1) : name;
	}

	public static boolean isValid(Map<String, Object> param) {
		return param != null && !param.isEmpty();
	}

	public static boolean sameSceneBreak(Map<String, String> channelParam, String scene) {
		String breakScene = channelParam.get("breakScene");
		if (breakScene == null) {
			return false;
		}
		// Ids are trimmed, so "20889003, 20002012" still matches scene "20002012".
		for (String id : breakScene.split(",")) {
			if (id.trim().equals(scene)) {
				return true;
			}
		}
		return false;
	}

	public static void toReplays(Map<String, Object> map, String bodyText,
			int num, String matchName, String tempName) {
		// Always searches the "duoqu" set, and leaves map untouched when there is no match.
		Matcher matcher = find("duoqu", tempName, bodyText);
		if (matcher != null) {
			map.put(matchName, matcher.group(num));
		}
	}

	public static boolean isValidMsg(String msg, String sceneName, String before) {
		return isValidMsg(msg, sceneName, before, "");
	}

	public static boolean isValidMsg(String msg, String sceneName, String before, String center) {
		if (msg == null) {
			return false;
		}
		// Needs before, then center after it, then sceneName after center, in that order; with the
		// empty center of the three-argument form, sceneName only has to follow before.
		int at = msg.indexOf(before);
		if (at >= 0) {
			at = msg.indexOf(center, at + before.length());
		}
		return at >= 0 && msg.indexOf(sceneName, at + center.length()) >= 0;
	}

	public static boolean isValidMatch(Map<String, String[]> param, String combineName) {
		String[] values = param.get(combineName);
		if (values != null) {
			for (String value : values) {
				if (value != null && value.trim().length() > 0) {
					return true;
				}
			}
		}
		return false;
	}
}
