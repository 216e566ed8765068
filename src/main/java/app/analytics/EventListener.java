/*
 * Callback contract: TrackerDispatcher calls onEvent with each payload it dispatches.
 */
package app.analytics;

import core.sdk.EventBus;
import core.sdk.Component;

public interface EventListener extends Component
{
	void onEvent(EventBus.Payload param);
}
