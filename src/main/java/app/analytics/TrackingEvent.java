package app.analytics;

import java.util.Map;

public class TrackingEvent
{
	private String name;
	private Map params;

	public TrackingEvent(String name, Map<String, String> params) {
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
