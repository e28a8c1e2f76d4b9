/*
 * Stand-in for the Droid-X anti-malware service interface IDroidX3RemoteV2 (outside library, not
 * available here). In-process binder only: asInterface answers for a binder of this process and
 * null for any other.
 */
package net.melvivio.droidx3.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDroidX3RemoteV2 extends IInterface
{
	void registerCallback(IDroidX3RemoteCallbackV2 callback) throws RemoteException;

	void unregisterCallback(IDroidX3RemoteCallbackV2 callback) throws RemoteException;

	void executeAction(String packageName, int action, DroidXActionInfoV2 info) throws RemoteException;

	abstract class Stub extends Binder implements IDroidX3RemoteV2
	{
		private static final String DESCRIPTOR = "net.melvivio.droidx3.aidl.IDroidX3RemoteV2";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static IDroidX3RemoteV2 asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return (local instanceof IDroidX3RemoteV2) ? (IDroidX3RemoteV2)local : null;
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
