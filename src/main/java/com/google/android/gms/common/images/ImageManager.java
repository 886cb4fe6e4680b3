/*
 * Declares instance fields for maps, a handler, an executor and a context, plus two statics
 * created once at class load.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.jw;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
   static final Object a;
   static HashSet b;
   ExecutorService e;
   jw g;
   Handler d;
   Context c;
   b f;
   Map h;
   Map i;
   Map j;
   static {
      b = new HashSet();
      // A bare Object carries no state, so only its identity can matter.
      Object o = new Object();
      a = o;
   }
}
