/*
 * Runs PU20.parseFuncMessage on sample messages through a fixed sender number and checks the
 * extracted fields, what is left in params, and how the channelParam keys classEndName and
 * breakScene change the result. It also calls PU20.md790, PU20.cm and PU20.toReplays directly.
 * Each test fills its own params and channelParam, and parse passes them in, so the checks can
 * read them afterwards.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PU20Test {
	private static final String HAIDILAO = "【海底捞】您预订的海底捞火锅(望京店)12月24日 18:00 包间V8已预订成功，"
			+ "请提前10分钟到店，过时不候。订座电话：010-64701234、13800138000，地址：北京市朝阳区望京西路48号。";

	/**
	 * JUnit builds a new instance for each test, so both maps start empty every time.
	 */
	private final HashMap<String, String> params = new HashMap<String, String>();
	private final Map<String, String> channelParam = new HashMap<String, String>();

	private Map<String, Object> parse(String text) {
		return PU20.parseFuncMessage("10690000", text, params, channelParam);
	}

	@Test
	public void dianpingReservation() {
		Map<String, Object> result = parse("【大众点评】预订成功：12月20日 18:30，小肥羊(中关村店)，4人，"
				+ "桌位：包间A12，地址：北京市海淀区中关村大街1号。座位保留15分钟，请准时到店。");
		assertEquals("大众点评", result.get("repast_reservation_channelname"));
		assertEquals("小肥羊(中关村店)", result.get("repast_reservation_restaurant"));
		assertEquals("18:30", result.get("repast_reservation_time_book"));
		assertEquals("4", result.get("repast_reservation_num_book"));
		assertEquals("20002006", result.get("scene_id"));
		assertEquals("大众点评预约订座", result.get("title_name"));
		// a match leaves the brand name out of params
		assertFalse(params.containsKey("@CORP_NAME"));
	}

	@Test
	public void haidilaoReservationCollectsPhoneNumbers() {
		// The message holds two phone numbers, and they come back as one String[] in text order,
		// which is how cm collects a key named more than once.
		Map<String, Object> result = parse(HAIDILAO);
		assertEquals("海底捞", result.get("repast_reservation_channelname"));
		assertEquals("海底捞火锅(望京店)", result.get("repast_reservation_restaurant"));
		assertEquals("包间V8", result.get("repast_reservation_room"));
		assertArrayEquals(new String[] { "010-64701234", "13800138000" },
				(String[]) result.get("repast_reservation_phonenum_arr"));
	}

	@Test
	public void pizzaHutPassword() {
		Map<String, Object> result = parse("【必胜客】尊敬的138****5678用户，您的宅急送登录密码为826451，有效期30分钟，请勿泄露。");
		assertEquals("必胜客", result.get("repsat_password_channelname"));
		assertEquals("138****5678", result.get("repsat_password_accountnum"));
		assertEquals("826451", result.get("repsat_password_password"));
	}

	@Test
	public void kfcVerifyCode() {
		Map<String, Object> result = parse("【肯德基】亲爱的会员，您的验证码为583920，有效期至2026-12-31。");
		assertEquals("肯德基", result.get("repast_verifycode_channelname"));
		assertEquals("583920", result.get("repast_verifycode_verifycode"));
		assertEquals("2026-12-31", result.get("repast_verifycode_date_valid"));
	}

	@Test
	public void kfcLastTemplate() {
		// Here the code comes before the greeting, so a different template has to match, and the
		// greeting is captured as the call field.
		Map<String, Object> result = parse("【肯德基】739201为您的验证码，亲爱的会员请于2026-12-31前使用。");
		assertEquals("739201", result.get("repast_verifycode_verifycode"));
		assertEquals("亲爱的会员", result.get("repast_verifycode_call"));
		assertEquals("2026-12-31", result.get("repast_verifycode_date_valid"));
	}

	@Test
	public void huangtaijiVerifyCode() {
		Map<String, Object> result = parse("【黄太吉外卖】亲爱的吃货，您的验证码是2580，请在10分钟内使用。");
		assertEquals("黄太吉外卖", result.get("repast_verifycode_channelname"));
		assertEquals("2580", result.get("repast_verifycode_verifycode"));
	}

	@Test
	public void leshipaiVerifyCode() {
		Map<String, Object> result = parse("【乐食派】尊敬的用户，您的验证码为667788，有效期至2026-12-31 23:59。");
		assertEquals("乐食派", result.get("repast_verifycode_channelname"));
		assertEquals("667788", result.get("repast_verifycode_verifycode"));
	}

	@Test
	public void mcdonaldsVerifyCode() {
		Map<String, Object> result = parse("【麦当劳】尊敬的顾客，您的验证码是908172，请勿将验证码告知他人。");
		assertEquals("麦当劳", result.get("repast_verifycode_channelname"));
		assertEquals("908172", result.get("repast_verifycode_verifycode"));
		assertEquals("请勿将验证码告知他人", result.get("repast_verifycode_warning"));
	}

	@Test
	public void unclaimedTextLeavesLastBrandInParams() {
		// No template claims this text, so the result is null, yet the brand is still left in
		// params.
		assertNull(parse("【麦当劳】欢迎光临，本周新品上市。"));
		assertEquals("麦当劳", params.get("@CORP_NAME"));
	}

	@Test
	public void classEndNameWithoutTemplateSet() {
		// Names a set with no properties resource behind it, so no template can match and parse
		// returns null.
		channelParam.put("classEndName", "nosuchset");
		assertNull(parse(HAIDILAO));
	}

	@Test
	public void sceneBreakSkipsOnlyThatParser() throws Exception {
		// With this list md790 returns null before any template is tried and sets "~" to "true".
		channelParam.put("breakScene", "20889003,20002012");
		assertNull(PU20.md790(channelParam, HAIDILAO, params));
		assertEquals("true", params.get("~"));
		// no template was tried, so no brand name was left
		assertFalse(params.containsKey("@CORP_NAME"));

		params.clear();
		// This list names only the scene id that the reservation test expects, and the message is
		// still parsed while "~" is set again.
		channelParam.put("breakScene", "20002006");
		assertEquals("海底捞", parse(HAIDILAO).get("repast_reservation_channelname"));
		assertEquals("true", params.get("~"));
	}

	@Test
	public void cmSkipsGroupsThatMatchedNothing() throws Exception {
		// Arguments follow cm's layout: text, field names, scene id, template id, set name, then
		// title at index 10 and key/value pairs at index 14.
		Map<String, Object> result = PU20.cm("【乐食派】尊敬的用户，您的验证码为667788。",
				new String[] { "call", "verifycode", "date_valid" }, "20889005", "25210942", "duoqu",
				params, "", null, channelParam, "", "title", null, null, null, new String[] { "k", "v" });
		assertEquals("667788", result.get("verifycode"));
		// The text has no date, so that group is empty and the key is left out.
		assertFalse(result.containsKey("date_valid"));
		assertEquals("v", result.get("k"));
		// The set has no template under this id, so cm finds no matcher and returns null.
		assertNull(PU20.cm("【乐食派】尊敬的用户，您的验证码为667788。", new String[] { "call" }, "20889005",
				"00000000", "duoqu", params, "", null, channelParam, "", "title", null, null, null, new String[0]));
	}

	@Test
	public void toReplaysPutsGroupOnlyOnMatch() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", "old");
		PU20.toReplays(map, "【黄太吉外卖】亲爱的吃货，您的验证码是2580。", 2, "code", "25191243");
		assertEquals("2580", map.get("code"));
		// This text does not match, so the earlier value stays instead of being cleared.
		PU20.toReplays(map, "【黄太吉外卖】欢迎下单。", 2, "code", "25191243");
		assertEquals("2580", map.get("code"));
	}
}
