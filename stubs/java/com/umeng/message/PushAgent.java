// Stand-in for the umeng push service, which no registry serves: it keeps the aliases the app
// gives it on this device and sends nothing anywhere.
package com.umeng.message;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushAgent {
	private static PushAgent instance;
	private final Map<String, String> aliases = new LinkedHashMap<String, String>();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/** Replaces every alias of this type with the given one. */
	public boolean setAlias(String alias, String aliasType) {
		aliases.put(aliasType, alias);
		return true;
	}

	public boolean addAlias(String alias, String aliasType) {
		aliases.put(aliasType, alias);
		return true;
	}
}
