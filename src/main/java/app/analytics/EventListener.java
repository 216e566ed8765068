package app.analytics;

import core.sdk.Message2;
import core.sdk.Component;

public interface EventListener extends Component
{
	void onEvent(Message2.Payload param);
}
