/*
 * Java front end to the native mcert library, which is loaded once when the class initialises. A
 * process-wide singleton keeps the context and license string from the first getInstance call, and
 * later calls ignore their arguments. The public execute and makeCert variants forward to the
 * natives with those stored values. makeLibCert differs only by passing true for libcert.
 */
package com.WelriDex.cert;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class MCert
{
	private Context 			_ctx;
	private String				_lic;

	private static UUID			_uuid;
	private static volatile	MCert	_mc;

    static
	{
    	System.loadLibrary("mcert");
    }

	private MCert(Context ctx, String lic)
	{
		_ctx = ctx;
		_lic = lic;
		// init runs only after both fields are assigned.
		init();
	}

	public native String getExtData();
	public native String getVersion();
	public native void release();

	private native void init();
	private native String execute(Context context, String api, String para, String lic);
	private native String makeCert(Context ctx, boolean libcert, String api, String para, String lic);

	public String execute(String api, String para)
	{
		return(execute(_ctx, api, para, _lic));
	}

	public String makeCert(String api, String para)
	{
		return(makeCert(_ctx, false, api, para, _lic));
	}

	public String makeAppCert(String api, String para)
	{
		return(makeCert(_ctx, false, api, para, _lic));
	}

	public String makeLibCert(String api, String para)
	{
		return(makeCert(_ctx, true, api, para, _lic));
	}

	public static MCert getInstance(final Context ctx, final String lic)
	{
		// This unsynchronised fast path depends on _mc being volatile, so it sees a fully built
		// instance.
		if (_mc != null)
			return(_mc);

		synchronized (MCert.class)
		{
			if (_mc == null)
				_mc = new MCert(ctx, lic);
		}

		return(_mc);
	}

	private String getDeviceID(Context ctx)
	{
		String type = "-n";

		// _uuid is static and computed once per process. A later call returns it with "-n" even
		// when the first call cached a random UUID and returned "-r".
		if (_uuid == null)
		{
			String COLLECTED = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

			// When ANDROID_ID equals this fixed value, the telephony device ID is hashed instead.
			if ("9774d56d682e549c".equals(COLLECTED))
			{
				TelephonyManager tm	= (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
				COLLECTED			= tm.getDeviceId();

				// 디바이스 ID 가 없으면 임시 UUID 를 생성한다.
				if (COLLECTED == null)
				{
					_uuid	= UUID.randomUUID();
					type	= "-r";
				}
				else
					_uuid = UUID.nameUUIDFromBytes(COLLECTED.getBytes());
			}
			else
				_uuid = UUID.nameUUIDFromBytes(COLLECTED.getBytes());
		}

		return(_uuid.toString() + type);
	}
}
