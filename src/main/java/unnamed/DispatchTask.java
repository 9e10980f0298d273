/*
 * Runs one of many unrelated jobs, chosen by kind, on a single target object. The target is cast
 * to the type that job expects, so a mismatched pair throws ClassCastException when run. Jobs
 * include a reference-queue drain loop, polling for a card result, collecting accounts for the UI
 * thread, keypad and keyboard updates, wake-lock timeout release, and background-event logging.
 * There is also start-up of the upload components and failing an RPC on timeout. The typed
 * constructors at the end fix kinds 11, 13 and 16 and ignore their extra argument.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;
import com.veltavio.secure.keypad.impl.NativeKeypad;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;

public final class DispatchTask implements Runnable {
	   /**
	    * Kinds 0 to 16 have their own branches; any other value runs the RPC-timeout default.
	    */
	   public final int kind;
	   public final Object target;
	   
	   public DispatchTask(int kind, Object target) {
		   this.kind = kind;
		   this.target = target;
	   }

	/**
	 * Calls onCancel on the target's cancel listener while holding the target's own lock.
	 */
	private final void runLocked() {
	      Object target = this.target;
	        Object lock = ((CompleteListener) target).lock;
	        synchronized (lock) {
	          Object listener = ((CompleteListener) target).cancelListener;
	          ((CancelListener) listener).onCancel();
	        } 	
}

@Override
	public final void run() {
		int kind = this.kind;
		Object target = this.target;
		switch(kind) {
		case 1:
		    AppStartTrace trace = (AppStartTrace)target;
	        // Sets z only when q is still null; either way the task ends here.
	        if (trace.q == null) {
	          trace.z = true;
	          return;
	        } 
	        return;
		case 0:
		    ValueType valueType = (ValueType)target;
	        // This loop runs until the thread is interrupted: it blocks on the reference queue and
	        // hands each cleared reference to onReferenceCleared.
	        while(true) {
	          try {
	            Object object = valueType.queue;
	            ResourceReference ref = (ResourceReference) ((ReferenceQueue) object).remove();
	            valueType.onReferenceCleared(ref);
	          } catch (InterruptedException ignored) {
	            // The interrupt flag is set again and the loop is left.
	            Thread.currentThread().interrupt();
	            return;
	          } 
	        }
		
		case 2:
			  CardIssuer handler = ((CardIssuer)target);
		        long emvRet1;
		        // poll until the pending result leaves the "not ready" state
		        while((emvRet1 = CardIssuer.lastResult) == -2L) {
		          try {
		            // Polls every 300 ms; an interrupt is printed and polling goes on.
		            Thread.sleep(300L);
		          } catch (InterruptedException e) {
		             e.printStackTrace();
		          } 
		        }
		        // -3 only resets the slot to -2 and sends nothing; any other value is sent to the
		        // callback as the message object, with the fixed what code.
		        if (emvRet1 == -3L) {
		          CardIssuer.lastResult = -2L;
		        } else {
		          Message msg = handler.callback.obtainMessage();
		          msg.what = 871091088;
		          msg.obj = CardIssuer.lastResult;
		          handler.callback.sendMessage(msg);
		        } 
			break;
		case 3:
			ArrayList<Account> accArrayList = new ArrayList<>();
	        final EmailChangeFragment emailShareFragment = ((EmailChangeFragment) target);
	        final Account[] accountArray = AccountManager.get((CommonActivity) emailShareFragment.getActivity())
	              .getAccountsByType("com.google");
	        // The device's Google accounts come first, then a fixed placeholder account is
	        // appended last; the list goes to the UI thread with mode 1 here and mode 2 in case 4.
	        for (final Account accuonut : accountArray) {
	          accArrayList.add(accuonut);
	        }

	        accArrayList.add(new Account("직접입력", "com.WelriDex"));
	        ((CommonActivity) emailShareFragment.getActivity()).runOnUiThread(new TaskRunnable2(this, accArrayList, 1, false));
		break;
		case 4:
	        ArrayList<Account> account = new ArrayList<>();
	        final EmailRegInputFragment emailRegInput = ((EmailRegInputFragment) target);
	        final Account[] accountsArray = AccountManager.get((CommonActivity) emailRegInput.getActivity())
	              .getAccountsByType("com.google");
	        for (final Account accuonut : accountsArray) {
	          account.add(accuonut);
	        }

	        account.add(new Account("직접입력", "com.WelriDex"));
	        ((CommonActivity) emailRegInput.getActivity()).runOnUiThread(new TaskRunnable2(this, account, 2, false));
	      break;
		case 5:
			((ViewPage) target).contentView.setVisibility(View.GONE);
		break;
		case 6:
		 QwertyKeypadActivity activity = ((QwertyKeypadActivity)target);
	        // A visible current view is hidden before the field text is redrawn.
	        if (activity.currentView != null && activity.currentView.getVisibility() == View.VISIBLE) {
	           activity.currentView.setVisibility(View.INVISIBLE);
	        }
	        // text 는 asterisk 방식으로 updating
	        EditText edittext = (EditText) activity.findViewById(R.id.qwerty_pin);
	        if (edittext != null && edittext.getTag() != null) {
	        // The tag holds the character count and must parse as an int, or NumberFormatException
	        // is thrown.
	        edittext.setText(NativeKeypad.GetAsterikString(Integer.parseInt(edittext.getTag().toString())));
	        }
	  break;
		case 7:
			 RequestManager request = ((RequestManager)target);
		        request.tracker.register(request);
		break;
		case 8:
			Object id = ((CommonActivity) ((KeyboardFragment) target).getActivity())
		              .getSystemService("input_method");
			        final InputMethodManager mgr = (InputMethodManager) id;
			        // Toggles the soft keyboard: it is shown if hidden and hidden if shown.
			        mgr.toggleSoftInput(0, 0);
		break;
		case 9:
			ApiClient2 apiClient = ((ApiClient2)target);
		    apiClient.start();
		break;
		case 10:
			final ServiceClient client = ((ApiClient2) ((TaggedDelegate)target).target).client;
	        // The disconnect reason is built from the client's runtime class name.
	        client.disconnect(client.getClass()
	        .getName().concat(" disconnecting because it was signed out."));
		break;
		case 11:
			throw null;
		case 12:
			TimedWakeLock wakeLock = ((TimedWakeLock)target);
	        // Under the lock, a single release is tried first; if the lock is still held after it,
	        // state becomes 1 and the remaining holds are released.
	        synchronized(wakeLock.lock) {
	          if (wakeLock.isHeld()) {
	            Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
	            wakeLock.release();
	            if (wakeLock.isHeld()) {
	               wakeLock.state = 1;
	               wakeLock.releaseRemaining();
	            }
	          }
	        
	        }
		break;
		case 13:
			UploadCallback uploadCallback = ((UploadCallback)target);
	        uploadCallback.service.startUploads();
		break;
		case 14:
			 runLocked();
		
    break;
    case 15:
    	BackgroundEvent event = ((BackgroundEvent)target);
    	 ActivityListener activityListener = event.listener;
         long eventTime = event.eventTime;
         long elapsedTime = event.elapsedTime;
         ((SessionTracker)activityListener.owner).assertOnWorkerThread();
         SessionTracker tracker = (SessionTracker)activityListener.owner;
         EngagementTracker engagement = tracker.engagementTracker;
         AppSession scope = tracker.scope;
         MeasurementLog log = scope.logger;
         AppSession.checkReady(log);
         log.debug.log("Application going to the background");
         PersistedConfig settings = scope.prefs;
         AppSession.checkActive(settings);
         // Marked as in the background first; if background tracking is off, the engagement timer
         // stops and elapsedTime is recorded before the "_ab" event is logged with an empty
         // bundle.
         settings.inBackground.set(true);
         Bundle bundle = new Bundle();
         if (!scope.config.isBackgroundTracking()) {
           engagement.timer.cancel();
           engagement.record(false, false, elapsedTime);
         }
         SessionManager2 eventLogger = scope.eventManager;
         AppSession.checkActive(eventLogger);
         eventLogger.logEvent(eventTime, bundle, "auto", "_ab");
    break;
    case 16:
    	 MeasurementManager service = (MeasurementManager)this.target;
         service.getScheduler().assertOnWorkerThread();
         service.observer = new UploadObserver(service);
         UploadDatabase database = new UploadDatabase(service);
         database.initialize();
         service.database = database;
         MeasurementConfig config = service.getConfig();
         AppSession context = service.session;
         Checks.checkNotNull(context);
         config.session = context;
         UploadSettings uploadSettings = new UploadSettings(service);
         uploadSettings.initialize();
         service.settings = uploadSettings;
         UploadQueue queue = new UploadQueue(service);
         queue.initialize();
         service.queue = queue;
         NetworkMonitor monitor = new NetworkMonitor(service, 1);
         monitor.initialize();
         service.monitor = monitor;
         UploadDispatcher dispatcher = new UploadDispatcher(service);
         dispatcher.initialize();
         service.dispatcher = dispatcher;
         service.uploadCallback = new UploadCallback(service);
         // A count mismatch is only logged, and initialized is still set to true below.
         if (service.expectedComponents != service.initializedComponents) {
           service.session.logger.error.log(service.expectedComponents, "Not all upload components initialized", service.initializedComponents);
         }

         service.initialized = true;
         service.getScheduler().assertOnWorkerThread();
         UploadDatabase db = service.database;
         MeasurementManager.checkInitialized(db);
         db.prepare();
         // On a first run, lastUploadTime is seeded with the current time before uploads start.
         if (service.settings.lastUploadTime.get() == 0L) {
           LongPref lastUploadTime = service.settings.lastUploadTime;
           service.clock();
           lastUploadTime.set(System.currentTimeMillis());
         }

         service.startUploads();
    break;
    default:
         // Logs only when this call set the exception, not when the task had already finished.
         if (((RpcTask)this.target).trySetException(new IOException("TIMEOUT"))) {
           Log.w("Rpc", "No response");
         }
	}
}

    /**
     * owner is not kept; only the handle becomes the target.
     */
    public DispatchTask(CallbackOwner owner, CallbackHandle handle) {
        this.kind = 11;
        this.target = handle;
    }

    public DispatchTask(UploadCallback callback, boolean flag) {
        this.kind = 13;
        this.target = callback;
    }

    public DispatchTask(MeasurementManager service, ServiceConfig config) {
        this.kind = 16;
        this.target = service;
    }
}
