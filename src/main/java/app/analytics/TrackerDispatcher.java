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
		TrackingEvent trackingEvent;
		for(Iterator iterator = appConfig.getItems().iterator(); iterator.hasNext(); addTracker(trackingEvent))
			trackingEvent = (TrackingEvent)iterator.next();

	}
	
	public void addTracker(TrackingEvent trackingEvent)
	{
		try {
			Class aClass = Class.forName(TrackerClassNames.getTrackerClassName(trackingEvent.getName()));
			Constructor constructor = aClass.getDeclaredConstructor(new Class[] {
					Map.class
			});
			EventListener eventListener = 
				(EventListener)constructor.newInstance(new Object[] {
					trackingEvent.getParams()
				});
			trackers.add(eventListener);

			List<String> classes = new ArrayList<String>();
			for (EventListener listener : (List<EventListener>) trackers) {
				classes.add(listener.getClass().getSimpleName());
			}
			
			EventLogger.logList(classes);
			
		} catch (Exception ex) {
			EventLogger.logError("", StringDecoder.decode(""), ex);
			throw new RuntimeException(StringDecoder.decode("") + trackingEvent.getName());
		}
	}

	@Override
	public void dispatchEvent(EventBus.Payload payload)
	{
		for(Iterator iterator = trackers.iterator(); iterator.hasNext(); ((EventListener)iterator.next()).onEvent(payload));

	}

	@Override
	public void stop()
	{
	}
}
