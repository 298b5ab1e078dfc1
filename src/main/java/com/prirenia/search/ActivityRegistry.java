package com.prirenia.search;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's open screens by name.
 */
class ActivityRegistry {
	private static final ActivityRegistry instance = new ActivityRegistry();

	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	static ActivityRegistry getInstance() {
		return instance;
	}

	void addActivity(String name, Activity activity) {
		// One entry per name: adding under a name already present replaces that screen.
		activities.put(name, activity);
	}
}
