/*
 * Parses one SMS body against restaurant-related templates: table reservations, a password notice
 * and several verification-code senders. parseFuncMessage first stores the channel's class-name
 * suffix in the static field una, then calls md789 through md795 in a fixed order and returns the
 * first result that ParseUtilCommon.isValid accepts. Each md method first asks
 * ParseUtilCommon.sameSceneBreak whether its scene id should be skipped. If not, it passes field
 * names, scene id, template id and a channel name to ParseUtilCommon.cm. All of these methods read
 * and write the same caller-supplied params map.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.HashMap;
import java.util.Map;

public class PU20 {
	/**
	 * Static and shared by every call. parseFuncMessage sets it before any md method runs, and
	 * each cm call passes it on, so an md method called directly uses whatever value the last
	 * parse left.
	 */
	public static String una;

	/**
	 * Forwards the positional arguments unchanged to ParseUtilCommon.cm. Every md method relies on
	 * the same argument order: content, field names, scene id, template id, una, params, prefix,
	 * then the channel-specific values.
	 */
	public static Map<String, Object>  cm(Object... params) throws Exception{
		return ParseUtilCommon.cm(params);
	}

	private static boolean checkValidMsg( String msg, String sceneName, String before) {
		return ParseUtilCommon.isValidMsg(msg, sceneName, before);
	}

	private static boolean checkValidMsg( String msg,String sceneName, String before,String center) {
		return ParseUtilCommon.isValidMsg(msg, sceneName, before, center);
	}
	private static boolean isValidResult(Map<String, Object> param) {
		return ParseUtilCommon.isValid(param);
	}

	private static boolean isValidMatch(Map<String, String[]> param,
			String combineName) {
		return ParseUtilCommon.isValidMatch(param, combineName);
	}

	// 大众点评 预约订座
	public static Map<String, Object> md789(Map<String, String> channelParam,String smsContent,HashMap<String, String> params) throws Exception {
		// When the scene is flagged to break, the method writes "~"="true" into the shared params
		// and returns null without matching. A later md method in the chain still runs, and the
		// flag stays in params.
		if (isSceneBreak(channelParam, "20002006")) {
			params.put("~", "true");
			return null;
		}
		// Each field name is this prefix plus a suffix, so "state" becomes
		// "repast_reservation_state". The prefix is also passed on its own as an argument.
		String name = "repast_reservation_";
		String[][] specials = null;
		Map<String, Object> matchs = cm(smsContent, new String[] {
				name+ "state", name + "date_book", name + "time_book",
				name+ "restaurant", name + "num_book", name + "room",
				name + "add", name + "warning", }, "20002006", "36301145",
				una, params, name, null, channelParam, "",
				"大众点评预约订座", specials, null, null, new String[]{
					"repast_reservation_channelname", "大众点评" });
		// On a failed match, the brand name is recorded in params. Later methods in the chain
		// overwrite this entry with their own brand, but a later successful match does not remove
		// it.
		if(matchs == null){

			
		params.put("@CORP_NAME", "大众点评");
			}
		return matchs;
	}
	
	// 海底捞 预约订座
	public static Map<String, Object> md790(Map<String, String> channelParam,String smsContent,HashMap<String, String> params) throws Exception {
		if (isSceneBreak(channelParam, "20002012")) {
			params.put("~", "true");
			return null;
		}
		String name = "repast_reservation_";
		String[][] specials = null;
		// The phone-number field is listed once plainly and four more times with a leading "*".
		// These names are passed to cm exactly as written.
		Map<String, Object> matchs = cm(smsContent, new String[] {
				name + "restaurant", name + "date_book", name + "time_book",
				name + "room", name + "state", name + "warning",
				name + "phonenum_arr", "*" + name + "phonenum_arr",
				"*" + name + "phonenum_arr", "*" + name + "phonenum_arr",
				"*" + name + "phonenum_arr", name + "add", }, "20002012",
				"43101835", una, params, name, null, channelParam, "",
				"海底捞预约订座", specials, null, null, new String[]{
					"repast_reservation_channelname", "海底捞"});
		if(matchs == null){
	
			params.put("@CORP_NAME", "海底捞");
			}
		return matchs;
	}
	
	
	
	
	// 必胜客 密码
	public static Map<String, Object> md791(Map<String, String> channelParam,String smsContent,HashMap<String, String> params) throws Exception {
		if (isSceneBreak(channelParam, "20888007")) {
			params.put("~", "true");
			return null;
		}
		// This prefix must keep the same spelling as the "repsat_password_channelname" key below,
		// because both go to cm in the same call.
		String name = "repsat_password_";
		String[][] specials = null;
		Map<String, Object> matchs = cm(smsContent, new String[] {
				name + "accountnum", name + "type", name + "password",
				name + "time_valid" }, "20888007", "35141219", una,
				params, name, null, channelParam, "", "必胜客密码",
				specials, null, null, new String[]{
					"repsat_password_channelname", "必胜客"});
		if(matchs == null){

			params.put("@CORP_NAME", "必胜客");
			}
		return matchs;
	}

	
	// 肯德基 验证码,7个模板
	public static Map<String, Object> md792(Map<String, String> channelParam,String smsContent,HashMap<String, String> params) throws Exception {
		if (isSceneBreak(channelParam, "20889003")) {
			params.put("~", "true");
			return null;
		}
		String name = "repast_verifycode_";
		String[][] specials = null;
		Map<String, Object> matchs = cm(smsContent, new String[] {
				name + "call", name + "verifycode", name + "date_valid" },
				"20889003", "25191230", una, params, name, null,
				channelParam, "", "肯德基验证码", specials, null, null,
				new String[]{
					"repast_verifycode_channelname", "肯德基"});
		// Falls through seven templates in this order: 25191230, 25221400, 25221431, 25221450,
		// 25221533, 25221544, 36140921. The first non-null map wins. For example, if only 25221431
		// matches, the third call's map is returned and @CORP_NAME is not set.
		if (matchs == null) {
			matchs = cm(smsContent, new String[] { name
					+ "verifycode", name + "call", name + "time_valid" },
					"20889003", "25221400", una, params, name, null,
					channelParam, "", "肯德基验证码", specials, null, null,
					new String[]{
						"repast_verifycode_channelname", "肯德基"});
			if (matchs == null) {
				matchs = cm(smsContent, new String[] {
						name + "type", name + "call", name + "verifycode",
						name + "date_valid" }, "20889003", "25221431",
						una, params, name, null, channelParam, "",
						"肯德基验证码", specials, null, null, new String[]{
							"repast_verifycode_channelname", "肯德基"});
				if (matchs == null) {
					matchs = cm(smsContent, new String[] {
							name + "call", name + "verifycode",
							name + "date_valid" }, "20889003", "25221450",
							una, params, name, null, channelParam,
							"", "肯德基验证码", specials, null, null,
							new String[]{
								"repast_verifycode_channelname", "肯德基" });
					if (matchs == null) {
						matchs = cm(smsContent, new String[] {
								name + "type", name + "call", name + "verifycode",
								 }, "20889003", "25221533", una,
								params, name, null, channelParam, "",
								"肯德基验证码", specials, null, null, new String[]{
									"repast_verifycode_channelname", "肯德基" });
						if (matchs == null) {
							matchs = cm(smsContent, new String[] {
									name + "call", name + "verifycode", name + "type",
									 }, "20889003", "25221544", una,
									params, name, null, channelParam, "",
									"肯德基验证码", specials, null, null, new String[]{
										"repast_verifycode_channelname", "肯德基" });
							if (matchs == null) {
								matchs = cm(smsContent, new String[] {
										name + "verifycode", name + "call",
										name + "date_valid" }, "20889003", "36140921",
										una, params, name, null, channelParam,
										"", "肯德基验证码", specials, null, null,
										new String[]{
											"repast_verifycode_channelname", "肯德基" });
								// Reached only when all seven templates returned null.
								if(matchs == null){
							params.put("@CORP_NAME", "肯德基");
								}
							}
						}
					}

				}
			}
		}
		return matchs;
	}
	
	// 黄太吉外卖 验证码
	public static Map<String, Object> md793(Map<String, String> channelParam,String smsContent,HashMap<String, String> params) throws Exception {
		if (isSceneBreak(channelParam, "20889004")) {
			params.put("~", "true");
			return null;
		}
		String name = "repast_verifycode_";
		String[][] specials = null;
		Map<String, Object> matchs = cm(smsContent, new String[] {
				name + "call", name + "verifycode", }, "20889004", "25191243",
				una, params, name, null, channelParam, "",
				" 黄太吉外卖验证码", specials, null, null, new String[]{
					"repast_verifycode_channelname", "黄太吉外卖" });
		if(matchs == null){
		
		params.put("@CORP_NAME", "黄太吉外卖");
		}
		return matchs;
	}
	
	// 乐食派
	public static Map<String, Object> md794(Map<String, String> channelParam,String smsContent,HashMap<String, String> params) throws Exception {
		if (isSceneBreak(channelParam, "20889005")) {
			params.put("~", "true");
			return null;
		}
		String name = "repast_verifycode_";
		String[][] specials = null;
		Map<String, Object> matchs = cm( smsContent, new String[] {
				name + "call", name + "verifycode", name + "date_valid" },
				"20889005", "25210942", una, params, name, null,
				channelParam, "", " 乐食派验证码", specials, null, null,
				new String[]{
					"repast_verifycode_channelname", "乐食派" });
		if(matchs == null){
		
		params.put("@CORP_NAME", "乐食派");
		}
		return matchs;
	}
	
	// 麦当劳 验证码
	public static Map<String, Object> md795(Map<String, String> channelParam,String smsContent,HashMap<String, String> params) throws Exception {
		if (isSceneBreak(channelParam, "20889013")) {
			params.put("~", "true");
			return null;
		}
		String name = "repast_verifycode_";
		String[][] specials = null;
		Map<String, Object> matchs = cm(smsContent, new String[] {
				name + "call", name + "verifycode", name + "warning" },
				"20889013", "43121822", una, params, name, null,
				channelParam, "", "麦当劳验证码", specials, null, null,
				new String[]{
					"repast_verifycode_channelname", "麦当劳" });
		if(matchs == null){
		params.put("@CORP_NAME", "麦当劳");
		}
		return matchs;
	}
	

	//匹配七个
	public static Map<String, Object> parseFuncMessage(String phoneNumber, String smsContent,
			HashMap<String, String> params, Map<String, String> channelParam) {
		try {
			// Must be set before the md calls, because every cm call reads una. If the channel
			// gives no "classEndName", una is "duoqu".
			una = channelParam.get("classEndName");
			if (una == null) {
				una = "duoqu";
			}
			Map<String, Object> matchs = new HashMap<String, Object>();
			matchs = md789(channelParam,smsContent, params);
			// Returns at the first valid result, so an earlier method's template takes priority
			// over a later one that would also match.
			if (isValidResult(matchs)) {
				return matchs;
			}
			matchs = md790(channelParam,smsContent, params);
			if (isValidResult(matchs)) {
				return matchs;
			}
			matchs = md791(channelParam,smsContent, params);
			if (isValidResult(matchs)) {
				return matchs;
			}
			matchs = md792(channelParam,smsContent, params);
			if (isValidResult(matchs)) {
				return matchs;
			}
			matchs = md793(channelParam,smsContent, params);
			if (isValidResult(matchs)) {
				return matchs;
			}
			matchs = md794(channelParam,smsContent, params);
			if (isValidResult(matchs)) {
				return matchs;
			}
			matchs = md795(channelParam, smsContent, params);
			if (isValidResult(matchs)) {
				return matchs;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null means no method in the chain produced a valid result. In that case params still
		// holds the @CORP_NAME written by the last method that ran.
		return null;
	}

	/**
	 * Package-private so other classes in this package can use the same scene check. It delegates
	 * directly to ParseUtilCommon.sameSceneBreak.
	 */
	static boolean isSceneBreak(Map<String, String> channelParam, String scene) {
		return ParseUtilCommon.sameSceneBreak(channelParam, scene);
	}
	/**
	 * Passes all five arguments unchanged to ParseUtilCommon.toReplays.
	 */
	public static void toReplays(Map<String, Object> map, String bodyText,
			int num, String matchName, String tempName) {
		ParseUtilCommon.toReplays(map, bodyText, num, matchName, tempName);
	}
	
}
