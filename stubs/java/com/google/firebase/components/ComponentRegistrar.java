package com.google.firebase.components;

import java.util.List;

/**
 * Stand-in for firebase-components' registrar interface: the bundled component runtime reads the
 * components as its own ComponentSpec records, which the served firebase-components' Component
 * class can't be cast to, so the served artifact is not used.
 */
public interface ComponentRegistrar {
    List getComponents();
}
