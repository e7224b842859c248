package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/** Device stand-in (no native GL on a JVM): what EGL10's constants are built with; on a device the system's own class wins. */
public class GLImpl implements GL {
}
