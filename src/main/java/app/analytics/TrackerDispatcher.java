/*
 * Implements EventBus by building tracker components from configuration and fanning each payload
 * out to them. initTrackers walks the AppConfig tracker specs and calls addTracker for each;
 * addTracker resolves a class name through TrackerClassNames, calls its Map constructor by
 * reflection and appends the instance to a shared list. dispatchEvent then calls onEvent on every
 * listener in that list, in insertion order, so trackers must be added before events are
 * dispatched to reach them.
 */
package app.analytics;

import core.sdk.AppConfig;
import core.sdk.EventBus;
import core.sdk.StringDecoder;
import app.naming.TrackerClassNames;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 事件分发
 */
public class TrackerDispatcher implements EventBus
{
	/**
	 * Raw list of EventListener instances, appended to by addTracker and read by dispatchEvent; no
	 * code here removes entries.
	 */
	private List trackers = new ArrayList();

	public TrackerDispatcher()
	{
	}
	
	/**
	 * 初始化追踪
	 * @param appConfig
	 */
	@Override
	public void initTrackers(AppConfig appConfig)
	{
		TrackerSpec trackerSpec;
		// The update clause runs addTracker after the body fetches each spec, so trackers are
		// added in configuration order and a spec that throws ends the loop.
		for(Iterator iterator = appConfig.getTrackers().iterator(); iterator.hasNext(); addTracker(trackerSpec))
			trackerSpec = (TrackerSpec)iterator.next();

	}
	
	public void addTracker(TrackerSpec trackerSpec)
	{
		try {
			Class aClass = Class.forName(TrackerClassNames.getTrackerClassName(trackerSpec.getName()));
			// The class must declare a constructor taking exactly one Map, which receives the
			// spec's params.
			Constructor constructor = aClass.getDeclaredConstructor(new Class[] {
					Map.class
			});
			EventListener eventListener = 
				(EventListener)constructor.newInstance(new Object[] {
					trackerSpec.getParams()
				});
			trackers.add(eventListener);

			// After each addition the simple names of all trackers so far are logged, so adding
			// three trackers logs lists of one, two and then three names.
			List<String> classes = new ArrayList<String>();
			for (EventListener listener : (List<EventListener>) trackers) {
				classes.add(listener.getClass().getSimpleName());
			}
			
			EventLogger.logList(classes);
			
		} catch (Exception ex) {
			EventLogger.logError("", StringDecoder.decode(""), ex);
			throw new RuntimeException(StringDecoder.decode("") + trackerSpec.getName());
		}
	}

	@Override
	public void dispatchEvent(EventBus.Payload payload)
	{
		// Listeners run synchronously in list order; an exception from one stops delivery to those
		// after it.
		for(Iterator iterator = trackers.iterator(); iterator.hasNext(); ((EventListener)iterator.next()).onEvent(payload));

	}

	@Override
	public void stop()
	{
	}
}
