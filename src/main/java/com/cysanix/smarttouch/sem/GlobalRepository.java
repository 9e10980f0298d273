/*
 * Keeps one process-wide link to the SE agent's service for all SDK components. request records
 * each component, queues it while no binder is connected, and starts a single bindService;
 * onServiceConnected drains the queue through grant. grant checks the right over transaction 1 and
 * fetches the smartcard binder, then reports the resulting state to the component's update.
 * finalize forgets a component and unbinds once none is left. transact builds the raw Parcels for
 * this class and for RemoteSmartcard.
 */
package com.cysanix.smarttouch.sem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cysanix.smarttouch.sem.std.TransportationWithoutRight;
import com.cysanix.smarttouch.sem.tools.common.STIllegarAidPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.USPSubscriptionManager;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ErrorReporter;
import unnamed.StringUtil;

/**
 * The SDK's link to the carrier's SEIO agent (package com.cysanix.seio), bound with the action of
 * its ISEService descriptor. Each SDK component asks for its right (requestRightCheck) and hears
 * the result through USPObserver.update: 50 when granted and the smartcard service is reached,
 * else a SEMConstants code.
 * <p>
 * ISEService transactions: 1 checkRight(String stId, String package, String compId) → int (0 =
 * granted); 2 getSmartcard() → IBinder (ISmartcard); 3 getIccid() → String; 4 checkApplet(String
 * package, String aidHex) → int (0 = allowed). ISmartcard transactions: 1 openChannel() → int;
 * 2 closeChannel(int) → int; 3 transmit(int channel, byte[] apdu) → byte[]; 4 getATR() → byte[];
 * 5 getICCID() → String. Each reply starts with the exception header (Parcel.writeNoException).
 */
public final class GlobalRepository {
	private static GlobalRepository instance;

	private final Context context;
	/**
	 * Components that asked while a bind was in progress; emptied when the service connects or the
	 * bind fails.
	 */
	private final List<AbstractSEM> waiting = new ArrayList<>();
	/**
	 * Every component that asked and has not been finalized; the disconnect notice and the unbind
	 * decision both use this list.
	 */
	private final List<AbstractSEM> users = new ArrayList<>();
	/**
	 * Component ids that grant reported as connected; checkPermissionComponents accepts only
	 * these.
	 */
	private final Set<String> grantedComponents = new HashSet<>();
	private final Set<AbstractSEM> withoutRight = new HashSet<>();
	private IBinder seService;
	private AbstractSmartcard smartcard;
	/**
	 * True from the first bindService until the service connects, the bind fails or the service is
	 * unbound; while it is set, later requests only queue.
	 */
	private boolean binding;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			seService = service;
			binding = false;
			List<AbstractSEM> pending;
			synchronized (GlobalRepository.this) {
				// The queue is copied under the lock and granted outside it, because grant makes
				// binder calls and component callbacks may call request or finalize again.
				pending = new ArrayList<>(waiting);
				waiting.clear();
			}
			for (AbstractSEM sem : pending) {
				grant(sem);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			seService = null;
			smartcard = null;
			// A copy is iterated because update may finalize the component and remove it from
			// users. The cached smartcard is cleared so that a later connection fetches a new one.
			for (AbstractSEM sem : new ArrayList<>(users)) {
				sem.update(SEMConstants.EVENT_STATE_SEIO_BIND_FAIL_ERROR);
			}
		}
	};

	private GlobalRepository(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GlobalRepository getInstance(Context context) {
		if (instance == null) {
			instance = new GlobalRepository(context);
		}
		return instance;
	}

	public USPSubscriptionManager uspSubsManagerInitialize(Context context) {
		return new USPSubscriptionManager(context);
	}

	/** Asks the agent for the component's right; the answer comes to the component's update. */
	public void requestRightCheck(AbstractSEM sem, String stId, SEManagerConnection connection) {
		request(sem);
	}

	/** Reaches the smartcard service for a component that needs no right. */
	public void requestBindWithoutRight(TransportationWithoutRight sem, String stId, SEManagerConnection connection) {
		withoutRight.add(sem);
		request(sem);
	}

	private void request(AbstractSEM sem) {
		synchronized (this) {
			if (!users.contains(sem)) {
				users.add(sem);
			}
			// If A asks with no service, it is queued, binding is set and a bind starts; if B asks
			// before the connection, it is queued and returns here, and both are granted on
			// connect.
			if (seService == null) {
				waiting.add(sem);
				if (binding) {
					return;
				}
				binding = true;
			}
		}
		if (seService != null) {
			grant(sem);
			return;
		}
		Intent intent = new Intent(CarrierApiConstants.SESVC_DESCRIPTOR).setPackage(CarrierApiConstants.SEIOAGENT_PKG_NM);
		boolean bound;
		try {
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		// On a failed bind the flag is reset, the queue is cleared and the calling component gets
		// SEIOAGENT_BIND_FAIL.
		if (!bound) {
			binding = false;
			synchronized (this) {
				waiting.clear();
			}
			sem.update(SEMConstants.EVENT_STATE_SEIOAGENT_BIND_FAIL_ERROR);
		}
	}

	private void grant(AbstractSEM sem) {
		int state;
		try {
			// Components without a right skip transaction 1. If the agent replies 3 the state
			// becomes COMPONENT_PERMISSION_ERROR, while a reply of -7 is reported as -7.
			int right = withoutRight.contains(sem) ? 0 : callInt(1, sem.m_strStId, context.getPackageName(), sem.getCompID());
			if (right != 0) {
				state = right < 0 ? right : SEMConstants.EVENT_STATE_COMPONENT_PERMISSION_ERROR;
			} else if (getISmartcard() == null) {
				state = SEMConstants.EVENT_STATE_SEIO_BIND_FAIL_ERROR;
			} else {
				grantedComponents.add(sem.getCompID());
				state = SEMConstants.EVENT_STATE_CONNECTED;
			}
		} catch (RemoteException e) {
			ErrorReporter.report(e);
			state = SEMConstants.EVENT_STATE_GET_PERMISSION_ERROR;
		}
		sem.update(state);
	}

	public synchronized AbstractSmartcard getISmartcard() {
		// Transaction 2 runs once, and the wrapper is cached until a disconnect or unbind. A null
		// binder leaves the cache empty, so the next call asks again.
		if (smartcard == null && seService != null) {
			try {
				Parcel reply = transact(seService, CarrierApiConstants.SESVC_DESCRIPTOR, 2, new Object[0]);
				IBinder binder = reply.readStrongBinder();
				reply.recycle();
				if (binder != null) {
					smartcard = new RemoteSmartcard(binder);
				}
			} catch (RemoteException e) {
				ErrorReporter.report(e);
			}
		}
		return smartcard;
	}

	public String availableIccid() {
		if (seService == null) {
			return null;
		}
		try {
			Parcel reply = transact(seService, CarrierApiConstants.SESVC_DESCRIPTOR, 3, new Object[0]);
			String iccid = reply.readString();
			reply.recycle();
			return iccid;
		} catch (RemoteException e) {
			ErrorReporter.report(e);
			return null;
		}
	}

	public void checkPermissionComponents(String compId) throws STIllegarCompPermissionException {
		if (!grantedComponents.contains(compId)) {
			throw new STIllegarCompPermissionException("***** no right for " + compId);
		}
	}

	public void checkPermissionApplets(String aid) throws STIllegarAidPermissionException {
		int allowed;
		try {
			// Not connected or a failed call counts as -1, and any nonzero reply refuses the
			// applet.
			allowed = seService == null ? -1 : callInt(4, context.getPackageName(), aid);
		} catch (RemoteException e) {
			allowed = -1;
		}
		if (allowed != 0) {
			throw new STIllegarAidPermissionException("***** no right for applet " + aid);
		}
	}

	public SEMAppInfo getAppInfo(String compId) {
		return new SEMAppInfo(context.getPackageName());
	}

	/** The component is done; the agent is released when no component uses it. */
	public void finalize(AbstractSEM sem) {
		boolean last;
		synchronized (this) {
			users.remove(sem);
			waiting.remove(sem);
			withoutRight.remove(sem);
			grantedComponents.remove(sem.getCompID());
			// unbindService throws IllegalArgumentException for a connection that is not
			// registered, so it runs only when something is bound or still binding.
			last = users.isEmpty() && (seService != null || binding);
		}
		if (last) {
			context.unbindService(connection);
			binding = false;
			seService = null;
			smartcard = null;
		}
	}

	private int callInt(int code, Object... args) throws RemoteException {
		Parcel reply = transact(seService, CarrierApiConstants.SESVC_DESCRIPTOR, code, args);
		int value = reply.readInt();
		reply.recycle();
		return value;
	}

	/**
	 * Arguments are written in order: an Integer as an int, a byte[] as a byte array, anything
	 * else cast to String. The caller owns the returned reply and must recycle it; on failure it
	 * is recycled here.
	 */
	static Parcel transact(IBinder binder, String descriptor, int code, Object[] args) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(descriptor);
			for (Object arg : args) {
				if (arg instanceof Integer) {
					data.writeInt((Integer) arg);
				} else if (arg instanceof byte[]) {
					data.writeByteArray((byte[]) arg);
				} else {
					data.writeString((String) arg);
				}
			}
			binder.transact(code, data, reply, 0);
			// Rethrows any exception the service wrote into the reply header, so callers read only
			// the result values.
			reply.readException();
			return reply;
		} catch (RemoteException | RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
	}

	/** The smartcard service's ISmartcard binder as the SDK's channel. */
	static final class RemoteSmartcard extends AbstractSmartcard {
		private final IBinder binder;
		/**
		 * -1 means no channel is open.
		 */
		private int channel = -1;

		RemoteSmartcard(IBinder binder) {
			this.binder = binder;
		}

		private Parcel call(int code, Object... args) throws RemoteException {
			return transact(binder, CarrierApiConstants.SMARTCARDSVC_DESCRIPTOR, code, args);
		}

		@Override
		public synchronized int connect() {
			try {
				Parcel reply = call(1);
				// Whatever openChannel returns is kept and returned; a failed call leaves -1.
				channel = reply.readInt();
				reply.recycle();
			} catch (RemoteException e) {
				channel = -1;
			}
			return channel;
		}

		@Override
		public synchronized int disconnect() {
			// A channel of zero or less is treated as nothing to close, and 0 is returned without
			// a call.
			if (channel <= 0) {
				return 0;
			}
			try {
				Parcel reply = call(2, channel);
				int result = reply.readInt();
				reply.recycle();
				return result;
			} catch (RemoteException e) {
				return -1;
			} finally {
				// The channel is forgotten whether closeChannel succeeded or failed.
				channel = -1;
			}
		}

		@Override
		public synchronized byte[] transmit(byte[] apdu) {
			try {
				// The APDU is sent on the current channel as it stands; a failed call returns
				// null.
				Parcel reply = call(3, channel, apdu);
				byte[] response = reply.createByteArray();
				reply.recycle();
				ErrorReporter.log("smartcard " + StringUtil.toHexString(apdu) + " > " + StringUtil.toHexString(response));
				return response;
			} catch (RemoteException e) {
				return null;
			}
		}

		@Override
		public int getChannel() {
			return channel;
		}

		@Override
		public byte[] getATR() {
			try {
				Parcel reply = call(4);
				byte[] atr = reply.createByteArray();
				reply.recycle();
				return atr;
			} catch (RemoteException e) {
				return null;
			}
		}

		@Override
		public String getICCID() {
			try {
				Parcel reply = call(5);
				String iccid = reply.readString();
				reply.recycle();
				return iccid;
			} catch (RemoteException e) {
				return null;
			}
		}
	}
}
