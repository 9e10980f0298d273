package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.util.ArrayList;

import unnamed.ArrayPool;

/**
 * Stand-in for the minified image-loading singleton that the bundled loaders were built against
 * (the served Glide names its members differently): b gives the process' instance, e its byte
 * array pool, d its registry, whose f lists the image header parsers (Glide's default one).
 */
public final class a {
    private static a instance;
    public final ArrayPool e = new ArrayPool();
    public final Registry d = new Registry();

    private a() {
    }

    public static synchronized a b(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** The parts the loaders are built from. */
    public static final class Registry {
        private final ArrayList<Object> parsers = new ArrayList<>();

        Registry() {
            parsers.add(new DefaultImageHeaderParser());
        }

        public ArrayList f() {
            return new ArrayList<>(parsers);
        }
    }
}
