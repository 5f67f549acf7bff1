package analytics2;

import com.microsoft.appcenter.channel.AbstractChannelListener;

/**
 * onPreparingLog has an empty body, so every call to it does nothing.
 */
public final class SilentListener extends AbstractChannelListener {

	@Override
	public void onPreparingLog(com.microsoft.appcenter.ingestion.models.Log log, String name) {

	}
}
