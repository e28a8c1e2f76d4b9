/*
 * Stand-in for the Droid-X anti-malware service's callback interface IDroidX3RemoteCallbackV2
 * (outside library, not available here). In-process binder only.
 */
package net.melvivio.droidx3.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IDroidX3RemoteCallbackV2 extends IInterface
{
	String getPackageName() throws RemoteException;

	void callbackAction(int actionType, int returnValue) throws RemoteException;

	void callbackActionMap(int actionType, int returnValue, Map infoMap) throws RemoteException;

	void callbackActionStr(int actionType, String value) throws RemoteException;

	/**
	 * Unlike an AIDL-generated Stub, this one has no onTransact override, so binder calls from
	 * another process never reach these methods.
	 */
	abstract class Stub extends Binder implements IDroidX3RemoteCallbackV2
	{
		private static final String DESCRIPTOR = "net.melvivio.droidx3.aidl.IDroidX3RemoteCallbackV2";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
