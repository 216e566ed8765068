/*
 * In-memory ResultStore shared through one static instance and keyed by each ResultInfo's
 * getDetail value. save replaces any entry with the same key and returns the earlier one; clear
 * leaves entries untouched and returns false.
 */
package core.sdk;

import java.util.HashMap;

public class ResourceStore implements ResultStore{
	
	protected HashMap entries = new HashMap();

	private static final ResourceStore instance = new ResourceStore();

	public static ResourceStore getInstance() {
		return instance;
	}

	@Override
	public ResultInfo find(String key) {
		return (ResultInfo)entries.get(key);
	}

	@Override
	public ResultInfo delete(String key) {
		return (ResultInfo)entries.remove(key);
	}

	@Override
	public ResultInfo save(ResultInfo value) {
		
		return (ResultInfo)entries.put(value.getDetail(), value);
	}

	@Override
	public boolean clear() {
		return false;
	}

}
