// Stand-in for the UC game SDK (not the real one): written from its callers in this project.
package cn.uc.gamesdk.param;

import java.util.HashMap;
import java.util.Map;

/** Key/value parameters for SDK calls. */
public class SDKParams {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
