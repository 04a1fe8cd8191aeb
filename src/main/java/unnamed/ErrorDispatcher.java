/*
 * Sends a session-config error to one of four static handlers, chosen by the kind byte fixed at
 * construction. The target is cast to the type that kind implies, so a kind that does not match
 * its target makes onError throw ClassCastException.
 */
package unnamed;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.video.VideoCapture;

public final class ErrorDispatcher implements SessionConfig.ErrorListener
{
	public final byte    kind;
	public final Object target;

	public ErrorDispatcher(Object target, byte kind)
	{
		this.kind   = kind;
		this.target = target;
	}

	@Override
	public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError sessionError)
	{
		switch (this.kind) {
			case 0:
				ImageCapture.a((ImageCapture) this.target, sessionConfig, sessionError);
				break;
			case 1:
				Preview.a((Preview) this.target, sessionConfig, sessionError);
				break;
			case 2:
				SessionConfig.ValidatingBuilder.a((SessionConfig.ValidatingBuilder) this.target, sessionConfig, sessionError);
				break;
			// Every kind other than 0, 1 or 2 goes to the VideoCapture handler.
			default:
				VideoCapture.b((VideoCapture) this.target, sessionConfig, sessionError);
				break;
		}
	}
}
