/*
 * Bundles many small callback interfaces into one class whose int kind picks the behaviour in the
 * methods that switch on it. Those methods are getTargetClass, get, buildLoader, createMap and
 * toString; every other method ignores kind. Among other things it creates and recycles bitmaps,
 * turns bytes and files into streams, writes GIF data to a file and compares local and remote
 * versions. It also builds a scheduler configuration with per-priority backoff, supplies the
 * Firebase RemoteConfigManager and wraps named Firebase components.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.perf.config.RemoteConfigManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public class ComponentAdapter implements BytesConverter, ContextProvider, Handler2, FileOpener, BitmapAllocator, ValueCallback, FileSerializer, Provider, VersionResolver, ModelLoaderSource, Factory, InstanceFactory, CallbackStore, TimeSource {
   /**
    * Any kind not matched in a switch takes that method's default branch.
    */
   public final int kind;
   public static ComponentAdapter instance;
   
   public ComponentAdapter(int kind) {
	   this.kind = kind;
   }
   @Override
   public Class getTargetClass() {
	   // Case 2 falls through to the default, so every kind reports InputStream.
	   int kind  = this.kind;
	   
	   switch(kind) {
	   case 2:
	   
	   default:
		   return InputStream.class;
	   }
	   
   
   }
   @Override
   public void loadFromBuffer(MediaMetadataRetriever retriever, Object data) {
	   // data must be a ByteBuffer, or the cast throws ClassCastException.
	   ByteBuffer byteBuffer = (ByteBuffer)data;
	   retriever.setDataSource(new ByteBufferDataSource(byteBuffer));	
   }
   
   @Override
   public void accept(Object alert) {
		
	}
	@Override
	public File getCacheFile(CacheKey2 key) {
		return null;
	}
	
	@Override
	public boolean encodeToFile(Object data, File file, DecodeOptions options) {
		// data must be a DecodedResource holding a GifResource; the decoder's raw bytes are
		// written through a read-only view, which leaves the original buffer's position untouched.
		DecodedResource resource =  ((DecodedResource)data);
		GifResource gifDrawable = (GifResource) resource.get();
	    boolean success = false;

	    try {
	      ByteBufferFiles.toFile(gifDrawable.state.frameLoader.decoder.data.asReadOnlyBuffer(), file);	
	      success = true;
	    } catch (IOException e) {
	    	 // An IOException is swallowed and gives false; it is logged only when warn-level (5)
	    	 // logging is enabled for the tag.
	    	 if (Log.isLoggable("GifEncoder", 5)) {
			         Log.w("GifEncoder", "Failed to encode GIF drawable data", (Throwable)e);
			      }
	    }

	    return success;
	}
	
	@Override
	public SelectionResult checkPermission(Context context, String token, FlagResolver resolver) {
		SelectionResult e = new SelectionResult();
	    int loadedVersion = resolver.getVersion(context, token);
	    e.localVersion = loadedVersion;
	    int remoteVersion = resolver.getVersionOrLoad(context, token, true);
	    e.remoteVersion = remoteVersion;
	    // selection is 0 when both versions are 0, 1 when local is lower (local 2, remote 5), and
	    // -1 otherwise (local 5, remote 5, or local 7, remote 3).
	    if (e.localVersion == 0 && remoteVersion == 0) {
	      e.selection = 0;
	    } else if (e.localVersion < remoteVersion) {
	      e.selection = 1;
	    } else {
	      e.selection = -1;
	    }
	    return e;
	}
	
    @Override
    public void onResourceReady(CacheKey2 key, ImageLoader result) {
    	
    }
    
    @Override
    public Object	get() {
    	// Kind 12 hands out the RemoteConfigManager singleton; every other kind builds a new
    	// SchedulerConfig.
    	int kind = this.kind;
    	switch(kind) {
    	case 12:
    	    RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
    	    Checks.checkNotNull(remoteConfigManager);
    	    return remoteConfigManager;    		
    	
    	default:
    	    ComponentAdapter injector = new ComponentAdapter(24);   		  
    	    HashMap priorityConfigs = new HashMap<>();
    	    Set foregroundFlags = Collections.emptySet();
    	    if (foregroundFlags == null) {
    	      throw new NullPointerException("Null flags");
    	    } else {
    	      // DEFAULT gets 30000 and 86400000 with no constraints, HIGHEST gets 1000 and
    	      // 86400000, and VERY_LOW gets 86400000 twice and requires DEVICE_IDLE.
    	      BackoffConfig foregroundTargetBackoff =  new BackoffConfig(30000L, 86400000L, foregroundFlags);
    	      priorityConfigs.put(Priority.DEFAULT, foregroundTargetBackoff);
    	      if (foregroundFlags == null) {
    	         throw new NullPointerException("Null flags");
    	      } else {
    	        BackoffConfig highTargetBackoff =  new BackoffConfig(1000L, 86400000L, foregroundFlags);
    	        priorityConfigs.put(Priority.HIGHEST, highTargetBackoff);
    	        if (foregroundFlags == null) {
    	           throw new NullPointerException("Null flags");
    	        } else {
    	           JobConstraint[] constraints = new JobConstraint[]{JobConstraint.DEVICE_IDLE};
    	           Set lowFlags = Collections.unmodifiableSet((new HashSet<>(Arrays.asList(constraints))));
    	           if (lowFlags == null) {
    	              throw new NullPointerException("Null flags");
    	           } else {
    	              BackoffConfig lowTargetBackoff =  new BackoffConfig(86400000L, 86400000L, lowFlags);
    	              priorityConfigs.put(Priority.VERY_LOW, lowTargetBackoff);
    	              // Only three priorities are filled in, so this throws if Priority declares
    	              // more than three constants.
    	              if (priorityConfigs.keySet().size() < Priority.values().length) {
    	                 throw new IllegalStateException("Not all priorities have been configured");
    	              }
    	              new HashMap<>();
    	              return new SchedulerConfig(injector, priorityConfigs);
    	           }
    	        }
    	     }
    	 }  	    		
     }
    }
    
    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return  Bitmap.createBitmap(width, height, config);
    }
    @Override
    public Bitmap allocateBitmap(int width, int height, Bitmap.Config config) {
        // Identical to createBitmap, so nothing is pooled or reused.
        return  Bitmap.createBitmap(width, height, config);
    }
    @Override
    public void recycleBitmap(Bitmap bitmap) {
         // The bitmap cannot be drawn after this.
         bitmap.recycle();
    }
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
    @Override
    public Object convert(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }
    @Override
    public ModelLoader buildLoader(LoaderFactoryRegistry multiFactory) {
     int kind = this.kind;
     switch(kind) {
     case 3:
       // Kind 3 gives a file loader factory, 20 a Uri-to-AssetFileDescriptor loader, and any other
       // kind a UrlModel-to-InputStream loader.
       return new FileModelLoaderFactory(1);
     case 20:
       return new UriModelLoader(multiFactory.getFactory(Uri.class, AssetFileDescriptor.class), 0);
     default:
        return new UriModelLoader(multiFactory.getFactory(UrlModel.class, InputStream.class), 1);
     }
    }
    
    @Override
    public int resolveVersion(DecodeOptions options) {
        return 1;
    	
    }
    @Override
    public Object read(File file) throws FileNotFoundException {
    	// The caller owns the returned stream; write below closes a stream rather than writing it.
    	return new FileInputStream(file);
    }
    @Override
    public Object createMap() {
    	int kind = this.kind;
        switch(kind) {
         case 5:
           // Kind 5 gives an insertion-ordered map, kind 6 an insertion-ordered set, and any other
           // kind a sorted concurrent map.
           return new LinkedHashMap();
         case 6:
            return new LinkedHashSet();
         default:
            return new ConcurrentSkipListMap();
         }   	
    }
    @Override
    public void onTrimMemory(int level) {
    	
    }
    @Override
    public void write(Object o) throws IOException {
    	((InputStream)o).close();
    }
    @Override
    public void clearResources() {
    	
    }
    public List wrapComponents(ComponentRegistrar registrar) {
      // Named components are replaced by copies whose factory is a WrappedTask around the
      // original; unnamed ones are kept as they are, and the order is preserved.
      ArrayList wrapped = new  ArrayList();
      for (ComponentSpec component : (List<ComponentSpec>) registrar.getComponents()) {
        String name = component.name;
        if (name != null) {
           WrappedTask factory = new WrappedTask(0, name, component);
           component = new ComponentSpec(name, component.interfaces, component.dependencies, component.instantiation, component.type, factory, component.events);
        }
        wrapped.add(component);
     }
     return wrapped;
    }
     
	@Override
	public String toString() {
		int kind = this.kind;
		switch (kind) {
		case 13:
			return "EmptyConsumer";

		default:
			return super.toString();
		}
	}
	
     public ComponentAdapter(ValueType m) {
     	 // The ValueType argument is not used; this simply creates kind 12.
     	 this(12);
     }

}
