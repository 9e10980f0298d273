package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StatFs;

import com.VeltaVio.safecon.ui.app.Intro;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class ResourceCache {

	public static String lastValue;
	/** The app's files dir, the root of the store's file names; set by Intro. */
	public static String basePath;
	/** The page of the request under way, the pages it went through, and the URL last sent. */
	public static String currentPage;
	public static final Vector history = new Vector();
	public static String lastRequestUrl = "";
	/** True when the request's query is sent as it is. */
	public static boolean rawMode;
	/** The state of the last bundle loaded: its status entry, or "ERROR". */
	public static String status;
	public static final String logTag = "ResourceCache";

	/**
	 * manifest object (keys: items)
	 */
	public static JSONObject manifest = null;

	public static String lastPath;

	/**
	 * Data cache (byte[]), keyed by entry name or path
	 */
	public static final ConcurrentHashMap dataCache = new ConcurrentHashMap();

	/*
	 * Manifest name and special keys
	 */
	public static final String MANIFEST_NAME = new String("manifest.txt");
	public static final String DATA_KEY      = new String("#data");
	public static final String TEMP_KEY      = new String("#temp");
	public static final String ERROR_KEY     = new String("#error");
	public static final String KEY_FIELD     = new String("key");

	/* Entries contained in the manifest */
	public static final ConcurrentHashMap entries = new ConcurrentHashMap();

	/* Stored entries with the digest key of their loaded data */
	public static final ConcurrentHashMap storedEntries = new ConcurrentHashMap();

	/* Aliases for entries, keyed by the required name */
	public static final ConcurrentHashMap aliases = new ConcurrentHashMap();

	/*
	 * Reserved manifest.txt field names
	 */
	public static final String NAME_FIELD      = new String("name");
	public static final String VALUE_FIELD     = new String("value");
	public static final String VERSION_FIELD   = new String("version");
	public static final String CHECKED_FIELD   = new String("checked");
	public static final String ENCRYPT_FIELD   = new String("encrypt");
	public static final String EMBED_FIELD     = new String("embed");
	public static final String REQ_FIELD       = new String("req");
	public static final String DEPENDS_FIELD   = new String("depends");
	public static final String TYPE_FIELD      = new String("type");
	public static final String TITLE_FIELD     = new String("title");

	/*
	 * Miscellaneous globals
	 */
	public static final String CURRENT_DIR  = new String(".");
	public static boolean loaded            = false;
	public static String manifestVersion = "0";

	public final static String URL_PREFIX = "url(";

	/**
	 * Checks for the existence of the data or temp file name
	 * @param path
	 * @return true or false
	 */
	public static final boolean isFileAvailable(String path) {
		String path2 = path.toString();

		if (path.startsWith(PathPrefixes.DATA)) {
			final String name = path2.substring(PathPrefixes.DATA.length());

			if (name.charAt(0) == '/') {
				try {
					return BaseClientBuilder.exists(name);
				} catch (SecurityException ignored) {
				} catch (IOException ignored) {
				}
			} else {
				try {
					return BaseClientBuilder.exists(CURRENT_DIR + "/" + name);
				} catch (SecurityException ignored) {
				} catch (IOException ignored) {
				}
			}

			return false;
		}

		if (path.startsWith(PathPrefixes.FILE)) {
			final String name = path2.substring(PathPrefixes.FILE.length());

			try {
				return BaseClientBuilder.exists(name);
			} catch (SecurityException ignored) {
			} catch (IOException ignored) {
			}

			return false;
		}

		// A name with no ':' is a manifest entry name and is resolved through its value field.
		if (path.indexOf(':') < 0) {
			/*
			 * Check the value field of the manifest.txt data
			 */
			final String name = getEntryField(path, VALUE_FIELD);

			if (name != null && name.length() != 0) {
				return isFileAvailable(name);
			}
		}

		return false;
	}

	/**
	 * getEntryField gets a manifest.txt entry item field, e.g.
	 *    getEntryField( "data", "value" )
	 * gets the "value" field for the "data" entry.  If the named entry
	 * doesn't exist, or if the requested field doesn't exist, null is
	 * returned.
	 *
	 * @param name is the entry name
	 * @param field is the field name
	 * @return the field value or null if it doesn't exist.
	 */
	public static final String getEntryField(String name, String field) {
		/*
		 * This is an exception rule for handling the manifest.txt entry
		 */
		if (field.equals(VALUE_FIELD) && name.equals(MANIFEST_NAME)) {
			return (Strings.concat("file:///", MANIFEST_NAME));
		}

		final JSONObject entry = (JSONObject) entries.get(name);

		if (entry == null) {
			return (null);
		}

		String value;

		try {
			// A missing field makes getString throw and comes back as null.
			value = entry.getString(field);
		} catch (Exception e) {
			value = null;
		}

		return (value);
	}

	/**
	 * getStoredField gets a stored entry item field, e.g.
	 *    getStoredField( "data", "key" )
	 * gets the "key" field for the "data" entry.  If the named entry
	 * doesn't exist, or if the requested field doesn't exist, "" is
	 * returned.
	 *
	 * @param name is the entry name
	 * @param field is the field name
	 * @return the field value or "" if it doesn't exist.
	 */
	public static final String getStoredField(String name, String field) {
		final JSONObject entry = (JSONObject) storedEntries.get(name);

		if (entry == null) {
			// Unlike getEntryField, a missing entry or field comes back as Constants.EMPTY.
			return (Constants.EMPTY);
		}

		try {
			return (entry.getString(field));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return (Constants.EMPTY);
	}


	/**
	 * Parses the manifest text and replaces the known entries
	 *
	 * @param manifest is the manifest.txt text
	 */
	public static final void loadEntries(String manifest) {
		try {
			/*
			 * Create the iterator and iterate over the defined items
			 */
			final JSONObject o = (JSONObject) (new JSONTokener(manifest)).nextValue();
			final JSONArray  a = o.getJSONArray("items");
			final int size     = a.length();

			// Clearing happens only after the text has parsed and has items, so bad text keeps the
			// old entries. Aliases are cleared too, but storedEntries is kept.
			entries.clear();
			aliases.clear();

			for (int i = 0; i < size; i++) {
				// An item without a name throws and stops the loop, keeping the items stored so
				// far. With duplicate names, the last one wins.
				final JSONObject item = (JSONObject) a.get(i);

				/*
				 * Extract the name and store the entry
				 */
				entries.put(item.getString(NAME_FIELD), item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * loadBytes reads the bytes from a file name based upon a type of URL
	 * prefix.
	 *
	 * @param cx is the Context
	 * @param name is an entry name or a prefixed path
	 */
	public static final byte[] loadBytes(Context cx, String name) {
		// Only the first load of an unencrypted entry stores into dataCache here. Inline, asset,
		// file and decrypted results are read again on every call unless a caller caches them.
		final byte[] cached = (byte[]) dataCache.get(name);

		/*
		 * If the key already exists in the cache, just return it.
		 */
		if (cached != null) {
			return (cached);
		}

		/*
		 * Inline text: the rest of the name is the content itself
		 */
		if (name.indexOf(PathPrefixes.TEXT, 0) == 0) {
			final String str = name.substring(PathPrefixes.TEXT.length());
			StringBuffer nn  = new StringBuffer();
			String                     old = new String ("\\\n");
			String                     newpart = new String("\\n");
			int                        idx = 0;
			int                        offset = 0;
			final int 				   size = str.length();
			final int 			       oldsize = old.length();

			// Each backslash-newline pair becomes a backslash followed by 'n'. For example, a,
			// backslash, newline, b becomes the four characters a, backslash, n, b.
			while (idx < size && (offset = str.indexOf(old, idx)) >= 0) {
				final String part = str.substring(idx, offset);

				nn.append(part);
				nn.append(newpart);

				idx = offset + oldsize;
			}

			if (idx < size) {
				nn.append(str.substring(idx));
			}

			// nn is empty only when str is empty, so temp is then empty as well.
			String temp = (nn.length() != 0) ? nn.toString() : str;

			// Inline text is never cached and is encoded with the platform default charset.
			return((temp).getBytes());
		}

		if (name.indexOf(PathPrefixes.ASSET, 0) == 0) {
			return (readAsset(cx, name.substring(PathPrefixes.ASSET.length())));
		}

		if ((name.indexOf(PathPrefixes.DATA, 0) == 0)
				|| (name.indexOf(PathPrefixes.FILE, 0) == 0)) {
			final String temp = name.toString();

			if (name.startsWith(PathPrefixes.DATA)) {
				final String n = temp.substring(PathPrefixes.DATA.length());

				// A leading '/' means an absolute path; anything else is resolved against
				// CURRENT_DIR. An empty remainder makes charAt(0) throw.
				if (n.charAt(0) == '/') {
					return(readFile(n));
				} else {
					return(readFile(CURRENT_DIR + "/" + n));
				}
			}

			if (name.startsWith(PathPrefixes.FILE)) {
				return(readFile(temp.substring(PathPrefixes.FILE.length())));
			}
		} else {
			byte[] data = null;
			final String x = getEntryField(name, REQ_FIELD);

			// An asset-prefixed req field takes precedence over the value, encrypt and embed
			// fields.
			if (x != null && x.startsWith(PathPrefixes.ASSET)) {
				return (readAsset(cx, x.substring(PathPrefixes.ASSET.length())));
			}

			/*
			 * Obtain the value and encryption fields
			 */
			String value   = getEntryField(name, VALUE_FIELD);
			String encrypt = getEntryField(name, ENCRYPT_FIELD);
			String embed   = getEntryField(name, EMBED_FIELD);

			if (value != null) {
				/*
				 * Attempt to load the data from the value field.
				 * If loadBytes fails, attempt to load from the embedded bundle.
				 */
				if ((data = loadBytes(cx, value)) == null) {
					// embed "1" falls back to an asset named after the entry, and "2" to a
					// drawable resource of that name.
					if ((embed != null) && embed.equals("1")) {
						return(readAsset(cx, name));
					}

					if ((embed != null) && embed.equals("2")) {
						return(readAsset(cx, ":drawable/" + name));
					}

					// Failure returns error text bytes rather than null, so callers get a non-null
					// result.
					return((PathPrefixes.ERROR + " : " + value).getBytes());
				}

				// Any encrypt value other than "false", including a missing field, takes the
				// decrypt branch below.
				if (encrypt != null && encrypt.equals("false")) {
					final String keystr = getStoredField(name, KEY_FIELD);

					// A first load with no stored key accepts the data as it is. Its digest
					// becomes the key that later loads are checked against.
					if (keystr.equals( "" )) {
						/*
						 * No stored key yet: record the digest and cache the data
						 */
						recordEntry(name, data, data.length);

						dataCache.put(name, data);
						markChecked(name);

						return(data);
					} else {
						/*
						 * Verify
						 */
						HashDigest dig = (HashDigest) (new CompositeHandler(12)).payload;
						byte digest[] = dig.digest(0, data.length, data);

						// The check encodes the digest with length 20. A mismatch returns null,
						// and a match returns the data without caching it.
						if (!keystr.equals(
							StringUtils.toHex(digest, 20)
							))
							{
							return(null);
							}
					}
				} else {
					/*
					 * Encrypted: derive the key and decrypt the payload
					 */
					final CompositeHandler sfmCrypt = new CompositeHandler(12);
					final byte  newkey[]  = getStoredField(name, KEY_FIELD).getBytes();

					byte nn[] = deriveKey(sfmCrypt, newkey);

					// When no key is derived, the still-encrypted bytes fall through and are
					// returned as read.
					if (nn != null) {
						// Encrypted layout: a 4-byte plaintext length read by Defaults.readInt,
						// then ciphertext from offset 4. dest gets 16 bytes beyond that length to
						// hold the decrypted block.
						final int  len = StringUtils.readInt(data, 0);

						final byte dest[] = new byte[len + 16];

						// A negative result from decryptBlock ends the process, so the return
						// after it is not reached.
						if (CompositeHandler.decryptBlock(nn, data, 4, data.length - 4, dest) < 0){
							System.exit(0);
							return(null);
						}

						data = new byte[len];
						System.arraycopy(dest, 0, data, 0, len);

						return (data);
					}
				}
			}

			return(data);
		}

		return (null);
	}

	/**
	 * Read a text resource as a String, decrypting it unless it is an rc:// resource
	 *
	 * @param context
	 * @param text is the resource name
	 * @return the text or null on failure
	 */
	public static String readText(Intro context, String text) {
		try {
			final byte[] fileData = loadBytes(context, text);

			if (text.startsWith("rc://") || fileData == null) {
				return (new String(fileData));
			}

			final CompositeHandler sfmCrypt = new CompositeHandler(12);
			final int decodeLength        = StringUtils.readInt(fileData, 0);
			// Text is decrypted with the key stored for the manifest entry.
			final byte[] aeskey           = getStoredField(MANIFEST_NAME, KEY_FIELD).getBytes();
			final byte[] newkey           = deriveKey(sfmCrypt, aeskey);
			final byte[] decode           = new byte[decodeLength + 16];

			if (CompositeHandler.decryptBlock(newkey, fileData, 4, fileData.length - 4, decode) < 0){
				System.exit(0);
				return null;
			}

			// Table-driven CRC that starts at all ones and is inverted at the end. The 0xffffffffL
			// mask prints the unsigned value, so an int of -1 gives "4294967295".
			int total = -1;

			for (int i = 0; i < decodeLength; i++) {
				total = BaseClientBuilder.CRC_TABLE[(total ^ decode[i]) & 0xff] ^ (total >>> 8);
			}

			total ^= 0xffffffff;
			// manifestVersion becomes the checksum of the decrypted text, replacing any earlier
			// value.
			manifestVersion = String.valueOf(total & 0xffffffffL);

			return (new String(decode ,0 ,decodeLength));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return(null);
	}

	/**
	 * Load an asset from the assets folder or a drawable resource
	 *
	 * @param cx
	 * @param name
	 * @return the bytes or null
	 */
	public static final byte[] readAsset(Context cx, String name) {
		InputStream inputStream = null;
		byte data[]             = null;
		int pos;

		// Everything from the first ".png" on is dropped, for assets as well as drawables, so
		// "img/a.png" opens "img/a".
		if ((pos = name.indexOf(".png")) != -1) {
			name = name.substring(0, pos);
		}

		try {
			if (name.startsWith(":drawable/")) {
				int v;
				Resources r = cx.getResources();

				// The package name followed by ":drawable/name" is the fully qualified form, so no
				// default type or package is needed. A result of 0 means not found and leaves data
				// null.
				if ((v = r.getIdentifier(cx.getPackageName() + name, null, null)) != 0) {
					inputStream = r.openRawResource(v);
				}
			} else {
				final AssetManager am = cx.getAssets();

				try {
					// Asset paths are relative to the assets root, so a leading "./" is removed.
					inputStream = am.open(name.startsWith("./") ? name.substring(2) : name);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			if (inputStream == null) {
				return(null);
			}

			try {
				// available() is taken as the full size and read in a single call.
				int s = inputStream.available();
				data         = new byte[s];
				inputStream.read(data, 0, s);
				inputStream.close();
			} catch (IOException e) {}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return(data);
	}

	/**
	 * Read bytes from a file
	 *
	 * @param name of the file to read
	 * @return file bytes
	 */
	public static final byte[] readFile(String name) {
		try {
			if (BaseClientBuilder.exists(name)) {
				// Mode 1 opens the file for reading. The output side is also closed when it is
				// present.
				final SessionUtil util = new SessionUtil(name, 1);
				int size;

				try {
					size = ((BufferedInputStream) util.input).available();
				} catch (IOException e) {
					e.printStackTrace();
					size = 0;
				}

				final byte[] tmp = new byte[size];

				((BufferedInputStream) util.input).read(tmp, 0, size);

				try {
					((BufferedInputStream) util.input).close();
					final OutputStream out = (BufferedOutputStream) util.output;

					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				return (tmp);
			}
		} catch (SecurityException ignored) {
		} catch (IOException ignored) {
		}

		return(null);
	}

	/**
	 * Write bytes to a file
	 *
	 * @param key
	 * @param bytes
	 * @param resType
	 * @param bufferSize
	 */
	public static final void writeBytes(String key, byte[] bytes, int resType, int bufferSize) {
		final String path  = key.toString();
		// A negative bufferSize writes the whole array.
		final int bufLen   = (bufferSize >= 0) ? bufferSize : bytes.length;

		if (key.startsWith(PathPrefixes.DATA)) {
			final String n = path.substring(PathPrefixes.DATA.length());

			if (n.charAt(0) == '/') {
				writeFile(n, bytes, resType, bufLen);
			} else {
				writeFile(CURRENT_DIR + "/" + n, bytes, resType, bufLen);
			}

			return;
		}

		// Keys without the DATA or FILE prefix write nothing.
		if (key.startsWith(PathPrefixes.FILE))
			writeFile(path.substring(PathPrefixes.FILE.length()), bytes, resType, bufLen);
	}

	/**
	 * Calculates the checksum and store the data in the local cache
	 *
	 * @param name
	 * @param data
	 * @param size
	 * @return
	 */
	public static final JSONObject recordEntry(String name, byte data[], int size) {
		try {
			if (manifest == null) {
				manifest = new JSONObject();
				manifest.put("items", new JSONArray());
			}

			/*
			 * Obtain the items field, create a new field if need be
			 */
			JSONArray jarray = manifest.getJSONArray("items");

			if (jarray == null) {
				jarray = new JSONArray();
				manifest.put("items", jarray);
			}

			JSONObject current = null;

			// The manifest is not in entries, so its record and version are built here from a
			// checksum of the first size bytes.
			if (name.equals(MANIFEST_NAME)) {
				/*
				 * manifest.txt is pre-defined
				 */
				int total = -1;

				for (int i = 0; i < size; i++) {
					total = BaseClientBuilder.CRC_TABLE[(total ^ data[i]) & 0xff] ^ (total >>> 8);
				}

				total ^= 0xffffffff;
				manifestVersion = String.valueOf(total & 0xffffffffL);
				current = new JSONObject();
				current.put(NAME_FIELD, MANIFEST_NAME);
				current.put(VERSION_FIELD, manifestVersion);
			} else {
				/*
				 * Get the entry corresponding to the input name
				 */
				current = (JSONObject) entries.get(name);

				// Names absent from entries record nothing and return null.
				if (current == null) {
					return(null);
				}
			}

			/*
			 * Record the digest of the data as the entry key
			 */
			final HashDigest dig        = (HashDigest) (new CompositeHandler(12)).payload;
			final byte digest[]     = dig.digest(0, size, data);
			final String digstr     = StringUtils.toHex(digest, digest.length);
			final String name2Field = current.getString(NAME_FIELD);
			final JSONObject next   = new JSONObject();

			// Each call appends a new object to items. Repeated calls leave duplicates in the
			// array, while storedEntries keeps only the latest.
			jarray.put(next);
			next.put(NAME_FIELD, name2Field);
			next.put(KEY_FIELD, digstr);
			storedEntries.put(name2Field, next);

			return(next);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return(null);
	}

	/**
	 * Recalculate the checksum value
	 *
	 * @param name
	 * @param data
	 * @param size
	 * @param version
	 */
	public static final void updateEntry(String name, byte data[], int size, String version) {
		final ConcurrentHashMap enc = storedEntries;
		JSONObject               current = (JSONObject) enc.get(name);

		// An unknown name gets a fresh stored entry holding only the name.
		if (current == null) {
			current = new JSONObject();

			try {
				current.put("name", name);
				enc.put(name, current);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		/*
		 * Digest of the data, stored as the entry key
		 */
		final CompositeHandler sfmCrypt = new CompositeHandler(12);
		byte digest[]                 = ((HashDigest) sfmCrypt.payload).digest(0, size, data);
		final String digstr = StringUtils.toHex(digest, 20);

		String name2 = new String(digstr.getBytes());

		try {
			// An explicit version is stored as given. Without one, only the manifest gets a
			// computed checksum, and other entries keep their previous version.
			if (version != null) {
				current.put(VERSION_FIELD, version);
			} else {
				if (name.equals(MANIFEST_NAME)) {
					int total = -1;

					for (int i = 0; i < size; i++) {
						total = BaseClientBuilder.CRC_TABLE[(total ^ data[i]) & 0xff] ^ (total >>> 8);
					}

					total ^= 0xffffffff;
					manifestVersion = String.valueOf(total & 0xffffffffL);
					current.put(VERSION_FIELD, manifestVersion);
				} else {
					System.err.println("[ERROR] version is null");
				}
			}

			// The key is updated even when the version was left unchanged.
			current.put(KEY_FIELD, name2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final byte[] deriveKey(CompositeHandler sfmCrypt, byte[] extra) {
		/* The class name is part of the key material */
		byte fnn[] = ServiceFragment.class.getName().getBytes();
		final byte nn[] = StringUtils.toHex(((HashDigest) sfmCrypt.payload).digest(0, fnn.length, fnn), 20).getBytes();
		// all is extra followed by the encoded class-name digest, and the result is the encoded
		// digest of that. With an empty extra, the key depends only on the class name.
		final byte all[] = new byte[extra.length + nn.length];

		System.arraycopy(extra, 0, all, 0,
			Math.min( all.length, extra.length));
		System.arraycopy(nn, 0, all, extra.length,
			Math.min( all.length - extra.length, nn.length));

		return(StringUtils.toHex(((HashDigest) sfmCrypt.payload).digest(0,
			all.length, all), 20).getBytes());
	}

	/**
	 * Mark an entry "checked" that has been fully loaded from the APK
	 * to reduce redundant write operations.
	 *
	 * @param name is the entry name
	 */
	public static final void markChecked(String name) {
		// Only manifest entries are marked. resolveEntry reads the flag with getBoolean and then
		// skips all further checks.
		final JSONObject entry = (JSONObject) entries.get(name);

		if (entry != null) {
			try {
				entry.put(CHECKED_FIELD, true);
			} catch (Exception ignored) {
			}
		}
	}

    public static Bundle parseUrl(String url) {
        // hack to prevent MalformedURLException
        if (url.startsWith("safecon")) {
            url = "https" + url.substring(7);
        }
        url = url.replace("&amp;", "&");

        if (url.startsWith("/")) {
            url = "http:/" + url;
        }

        try {
            final URL u = new URL(url);
            final Bundle b = parseQuery(u.getQuery());

            // Fragment parameters overwrite query parameters that have the same key.
            b.putAll(parseQuery(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            // Unparseable input yields an empty Bundle.
            return new Bundle();
        } catch (IllegalArgumentException e) {
            return new Bundle();
        }
    }


    public static Bundle parseQuery(String s) {
        final Bundle b = new Bundle();

        if (s != null) {
            // An empty query yields one "" key with a "" value. A later duplicate key overwrites
            // an earlier one.
            for (String item : s.split("&")) {
                final String pair[] = new String[2];
                final int idx = item.indexOf('=');

                // A part without '=' maps to an empty value. Only the first '=' splits, so "a=b=c"
                // gives "a" mapped to "b=c".
                if (idx < 0) {
                    pair[0] = item;
                    pair[1] = "";
                } else {
                    pair[0] = item.substring(0, idx);
                    pair[1] = item.substring(idx + 1);
                }

                // The one-argument decode uses the platform default charset and turns '+' into a
                // space.
                b.putString(URLDecoder.decode(pair[0]), URLDecoder.decode(pair[1]));
            }
        }

        return b;
    }

    public static Bundle parseQueryRaw(String s) {
        final Bundle b = new Bundle();

        if (s != null) {
            for (String item : s.split("&")) {
                final String pair[] = new String[2];
                final int idx = item.indexOf('=');

                if (idx < 0) {
                    pair[0] = item;
                    pair[1] = "";
                } else {
                    pair[0] = item.substring(0, idx);
                    pair[1] = item.substring(idx + 1);
                }

                // Same split as parseQuery, but keys and values stay percent-encoded.
                b.putString(pair[0], pair[1]);
            }
        }

        return b;
    }

    /**
     * Writes the given bytes to the file with the given name, creating
     * missing parent directories. resType selects how an existing file is
     * opened; bufferSize is the number of bytes written.
     *
     * @param name
     * @param data
     * @param resType
     * @param bufferSize
     * @return true if the data was written
     */
    public static boolean writeFile(String name, byte[] data, int resType, int bufferSize) {
        final File path        = new File(basePath);
        final StatFs stat      = new StatFs(path.getPath());
        final long blockSize   = stat.getBlockSize();

        // getAvailableBlocks() returns an int, but blockSize is a long, so the product is computed
        // as a long.
        if (stat.getAvailableBlocks() * blockSize < bufferSize) {
            /* Not enough free space */
            return false;
        }

        /* SessionUtil open mode: 1 reads, 2 to 4 write */
        int mode = 2;
        int s;

        try {
            if (!BaseClientBuilder.exists(name)) {
                /* Do we need to create directories? */
                int slash = name.lastIndexOf('/');
                // Handle '/' at the start of the name
                s = ((slash != 0) && (name.charAt(0) == '/')) ? 1 : 0;

                // A name without '/' needs no directories.
                if (slash >= 0) {
                    // For example, "/a/b/c.txt" passes "a/b" and "/c.txt" passes "/".
                    ensureDirectories(slash == 0 ? "/" : name.substring(s, slash));
                }
            } else {
                // Existing files: resType -2 opens in mode 3, -1 keeps mode 2, and anything else
                // uses mode 4. New files always use mode 2.
                if (resType == -2) {
                    mode = 3;
                } else {
                    if (resType != -1) {
                        mode = 4;
                    }
                }
            }

            // Writing bufferSize bytes from a shorter array throws, and like every exception here
            // it yields false.
            SessionUtil util = new SessionUtil(name, mode);

            ((BufferedOutputStream) util.output).write(data, 0, bufferSize);

            try {
                ((BufferedInputStream) util.input).close();
                final OutputStream out = (BufferedOutputStream) util.output;

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

	public static final void ensureDirectories(String fileName) {
		fileName = new String(fileName);

		String parts[] = StringUtils.split(fileName, (byte) '/');

		final int size = parts.length;
        final StringBuffer ref = new StringBuffer();

        // The first IOException or SecurityException stops the walk silently, leaving deeper
        // directories uncreated.
        try {
			// Each prefix is created in turn, so "a/b/c" checks "a", then "a/b", then "a/b/c".
			for (int i = 0; i < size; i++) {
				if (i > 0) {
                    ref.append('/');
				}

                ref.append(parts[i]);

				// An empty first part leaves head empty and is skipped, so a leading '/' carries
				// into the next prefix.
				final String head = ref.toString();

				/* Create each missing directory along the path */
                if (ref.length() > 0 && !BaseClientBuilder.exists(head)) {
					BaseClientBuilder.makeDirectory(head);
				}
			}
        } catch (IOException ignored) {
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Checks whether the named entry and its dependencies are loaded and
     * current. Entries that still need loading (or the entries they
     * require) are added to v.
     *
     * @param cx is the Context
     * @param name is the entry name
     * @param v collects the names that still need loading
     * @return is true if successful.
     */
    public static final boolean resolveEntry(Context cx, final String name, Vector v) {
        // DATA_KEY skips every check, so it is always queued unless v already holds it.
        boolean legacy       = name.equals(DATA_KEY);
        boolean success      = false;
        boolean matchFound   = true;
        String req;
        JSONObject entry;

        if (!legacy) {
            entry = (JSONObject) entries.get(name);

            /*
             * An entry already marked checked needs no further work
             */
            if (entry != null) {
                try {
                    if (entry.getBoolean(CHECKED_FIELD)) {
                        success = true;
                    } else {
                        success = false;
                    }
                } catch (Exception e) {
                    success = false;
                }
            }

            if (!success) {
                /*
                 * Check to see that the file exists and is valid
                 */
                final String version = getEntryField(name, VERSION_FIELD);

                // Entries without a version count as resolved.
                if (version != null) {
                    /*
                     * Read from the cache, manifest entry.
                     */
                    final JSONObject cur = (JSONObject) storedEntries.get(name);
                    boolean valid = false;

                    /*
                     * Not loaded before: check the embedded asset against
                     * the manifest version.
                     */
                    if (cur == null) {
                        String TYPE = getEntryField(name, TYPE_FIELD);

                        // Type "N" entries are valid without loading anything.
                        if ((TYPE != null) && TYPE.equals("N")) {
                            valid = true;
                        } else {
                            String embed = getEntryField(name, EMBED_FIELD);

                            /*
                             * Check to see that if this is embedded, that the embedded
                             * form of the file is correct.
                             */
                            if (embed != null) {
                                // On first sight, only embedded entries can validate: the asset's
                                // checksum must equal the manifest version.
                                byte[] data = readAsset(cx, embed.equals("2") ? ":drawable/" + name : name);

                                // A missing asset leaves total at 0 and never validates.
                                int total = 0;

                                if (data != null) {
                                    total = -1;
                                    for (int i = 0; i < data.length; i++) {
                                        total = BaseClientBuilder.CRC_TABLE[(total ^ data[i]) & 0xff] ^ (total >>> 8);
                                    }

                                    total ^= 0xffffffff;
                                }

                                if ((data != null) && version.equals(String.valueOf(total & 0xffffffffL)))
                                {
                                    recordEntry(name, data, data.length);
                                    dataCache.put(name, data);
                                    markChecked(name);
                                    valid = true;
                                }
                            }
                        }
                    }

                    /*
                     * If we have an item from the cache, get the version from
                     * it and see if it matches.
                     */
                    if (cur != null) {
                        String verCheck;

                        valid = true;

                        try {
                            verCheck = cur.getString(VERSION_FIELD);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            verCheck = "";
                        }

                        // A stored version that differs from the manifest version marks the entry
                        // stale.
                        if (version.equals(verCheck) == false) {
                            valid = false;
                        } else {
                            /*
                             * Versions match, read what the entry's value
                             * field points to and cache it
                             */
                            String path = getEntryField(name, VALUE_FIELD);

                            // Only data and file values are loaded here. Other values count as
                            // valid once the versions match.
                            if ((path != null) && ((path.indexOf(PathPrefixes.DATA) > -1)
                                || (path.indexOf(PathPrefixes.FILE) > -1))) {
                                if (!isFileAvailable(path)) {
                                    valid = false;
                                }
                                byte data[] = loadBytes(cx, path);

                                if (data == null) {
                                    valid = false;
                                } else {
                                    // Cached under the value path, which is the key loadBytes
                                    // looks up for that path.
                                    dataCache.put(path, data);
                                    markChecked(name);
                                }
                            }
                        }
                    }
                    success = valid;
                } else {
                    success = true;
                }
            }
        }

        // A name already in v is not queued again.
        if (!success && !v.contains(name)) {
            req         = null;
            entry       = (JSONObject) entries.get(name);

            if (entry != null) {
                try {
                    if (entry.has(REQ_FIELD)) {
                        req = (String) entry.get(REQ_FIELD);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (req != null) {
                    /*
                     * Store the alias information, then add the required
                     * file instead.
                     */
                    aliases.put(req, name);
                    // The required name is queued instead, and aliases maps it back to the entry
                    // that asked for it.
                    v.addElement(req);
                } else {
                    matchFound = false;
                }
            } else {
                matchFound = false;
            }

            if (!matchFound) {
                v.addElement(name);
            }
        }

        // Dependencies are resolved even when this entry succeeded, so their pending work is
        // queued too.
        final String depends = getEntryField(name, DEPENDS_FIELD);

        if (depends == null) {
            return(success);
        }

        final String subset[] = StringUtils.split(depends, (byte) ',');

        // Any failing dependency fails this entry. A dependency that throws is logged and counts
        // as success.
        for (String aSubset : subset) {
            boolean rval = true;

            try {
                rval = resolveEntry(cx, aSubset, v);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (rval == false) {
                success = false;
            }
        }
        return(success);
    }

}
