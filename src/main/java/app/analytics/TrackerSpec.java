/*
 * Holds a tracker name and its parameter map, and returns both exactly as given; the map is
 * stored, not copied.
 */
package app.analytics;

import java.util.Map;

public class TrackerSpec
{
	private String name;
	private Map params;

	public TrackerSpec(String name, Map<String, String> params) {
		this.name = name;
		this.params = params;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
