/*
 * Runs one of three background jobs, chosen by the kind code, and casts the payload to the type
 * that job needs. Kind 0 parses a cache file as JSON into a CachedConfig while holding a lock on
 * the CacheFile object, and returns null when the file is missing or malformed. Kind 1 looks up
 * the "firebase" entry in a ComponentRegistry. Any other kind submits a RunnableTask to the
 * FirebaseMessaging executor. It then attaches a continuation that carries the binding's callback
 * and context, and returns a new object without waiting.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundCallable implements Callable {
   public final int kind;
   public final Object payload;

   public BackgroundCallable(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final Object call() throws IOException {
      switch(this.kind) {
      case 0: {
         CacheFile cacheFile = (CacheFile)this.payload;
         CachedConfig config;
         // Locking on the CacheFile means this read cannot overlap any other code that
         // synchronizes on the same object.
         synchronized (cacheFile) {
            config = null;
            FileInputStream stream = null;
            try {
               stream = cacheFile.context.openFileInput(cacheFile.fileName);
               // The buffer is sized from available(), which this code treats as the full file
               // length.
               int available = stream.available();
               byte[] bytes = new byte[available];
               stream.read(bytes, 0, available);
               String json = new String(bytes, "UTF-8");
               config = CachedConfig.fromJson(new JSONObject(json));
            } catch (JSONException | FileNotFoundException e) {
               // a missing or malformed cache file yields no value
            } finally {
               // The stream is closed in finally, so it is released even when read throws. That
               // IOException is not caught and leaves call().
               if (stream != null) {
                  stream.close();
               }
            }
         }
         return config;
      }
      case 1:
         return ((ComponentRegistry)this.payload).get("firebase");
      default: {
         BindingTable binding = (BindingTable)this.payload;
         FirebaseMessaging messaging = FirebaseMessaging.getInstance();
         Objects.requireNonNull(messaging);
         CompletableTask completion = new CompletableTask();
         messaging.f.execute(new RunnableTask(6, messaging, completion));
         Key2 task = completion.source;
         SuccessCallback callback = (SuccessCallback)binding.callback;
         Context context = (Context)binding.context;
         // Kind 4 of WrappedTask joins the success callback with the context taken from the
         // binding.
         WrappedTask continuation = new WrappedTask(4, callback, context);
         Objects.requireNonNull(task);
         Executor2 executor = Executors2.DEFAULT;
         // The continuation is added to the task's listeners together with the default executor
         // before dispatch() is called.
         task.listeners.add(new CompleteListener(executor, continuation));
         task.dispatch();
         // This branch returns a fresh placeholder object straight away, and the callback is
         // reached only through the listener.
         return new Object();
      }
      }
   }
}
