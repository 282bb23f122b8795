// Stand-in for the program that loads the plug-in: it hands one SMS and its channel entries to
// PU20.parseFuncMessage and prints what comes back.
// Arguments: sender's number, SMS text, then any number of key=value channel entries.
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.com.xy.sms.sdk.Iservice.PU20;

/**
 * The parser fills params in place, so it is printed after the results.
 */
public class ParseSms {
	public static void main(String[] args) {
		Map<String, String> channelParam = new HashMap<String, String>();
		for (int i = 2; i < args.length; i++) {
			int at = args[i].indexOf('=');
			// Split at the first '=', so a value may itself contain '='.
			channelParam.put(args[i].substring(0, at), args[i].substring(at + 1));
		}
		HashMap<String, String> params = new HashMap<String, String>();
		Map<String, Object> result = PU20.parseFuncMessage(args[0], args[1], params, channelParam);
		if (result == null) {
			System.out.println("no parser matched");
		} else {
			for (Map.Entry<String, Object> entry : result.entrySet()) {
				Object value = entry.getValue();
				// A key named more than once maps to a String[], hence Arrays.toString.
				System.out.println(entry.getKey() + " = "
						+ (value instanceof String[] ? Arrays.toString((String[]) value) : value));
			}
		}
		System.out.println("params: " + params);
	}
}
