// Stand-in for the audio engine's native SDK: its JNI layer, done in Java.
package com.twobigears.audio360;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import unnamed.AudioRenderer;
import unnamed.Quat;
import unnamed.ThreadSettings;
import unnamed.TransportControl;
import unnamed.Vector;

/*
 * A handle is a key into a table of Java objects: float[3] vector (x, y, z), float[4] quaternion
 * (x, y, z, w), boolean[1] thread settings, Renderer (queue and transport) for a renderer.
 * delete_* drops the entry.
 *
 * Axes: y up, forward (0,0,1), right (1,0,0). Angles are in degrees. A quaternion q turns v into
 * q v q^-1. Yaw is about up, pitch about right, roll about forward; positive yaw turns forward
 * into right, positive pitch turns forward down, positive roll turns up into left.
 * Euler rotation = yaw * pitch * roll: roll is applied first, then pitch, then yaw (fixed axes).
 * Euler vectors hold (yaw, pitch, roll) as (x, y, z); pitch within [-90, 90].
 * OpenGL quaternions are right-handed (forward -z); they are mirrored through z.
 */
public class Audio360JNI {
  private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
  private static final AtomicLong NEXT_HANDLE = new AtomicLong();

  private static long put(Object o) {
    long p = NEXT_HANDLE.incrementAndGet();
    HANDLES.put(p, o);
    return p;
  }

  private static long put(double... a) {
    float[] f = new float[a.length];
    set(f, a);
    return put(f);
  }

  private static void set(float[] f, double... a) {
    for (int i = 0; i < a.length; i++) f[i] = (float) a[i];
  }

  private static float[] floats(long p) {
    return (float[]) HANDLES.get(p);
  }

  private static double[] doubles(long p) {
    float[] f = floats(p);
    double[] a = new double[f.length];
    for (int i = 0; i < f.length; i++) a[i] = f[i];
    return a;
  }

  // ---- vector and quaternion maths on double[] ----

  private static double dot(double[] a, double[] b) {
    double s = 0;
    for (int i = 0; i < a.length; i++) s += a[i] * b[i];
    return s;
  }

  private static double[] scale(double[] a, double k) {
    double[] r = a.clone();
    for (int i = 0; i < r.length; i++) r[i] *= k;
    return r;
  }

  private static double[] unit(double[] a) {
    return scale(a, 1 / Math.sqrt(dot(a, a)));
  }

  private static double[] cross(double[] a, double[] b) {
    return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
  }

  // Hamilton product a * b: rotating by it is rotating by b, then by a.
  private static double[] mul(double[] a, double[] b) {
    return new double[] {
      a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1],
      a[3] * b[1] + a[1] * b[3] + a[2] * b[0] - a[0] * b[2],
      a[3] * b[2] + a[2] * b[3] + a[0] * b[1] - a[1] * b[0],
      a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2]};
  }

  private static double[] inv(double[] q) {
    double n = dot(q, q);
    return new double[] {-q[0] / n, -q[1] / n, -q[2] / n, q[3] / n};
  }

  private static double[] rot(double[] q, double[] v) {
    double[] r = mul(mul(q, new double[] {v[0], v[1], v[2], 0}), inv(q));
    return new double[] {r[0], r[1], r[2]};
  }

  private static double[] axisAngle(double x, double y, double z, double deg) {
    double h = Math.toRadians(deg) / 2, s = Math.sin(h);
    return new double[] {x * s, y * s, z * s, Math.cos(h)};
  }

  private static double[] euler(double yaw, double pitch, double roll) {
    return mul(mul(axisAngle(0, 1, 0, yaw), axisAngle(1, 0, 0, pitch)), axisAngle(0, 0, 1, roll));
  }

  // Rotation matrix (m[row][col]) to quaternion.
  private static double[] fromMatrix(double[][] m) {
    double t = m[0][0] + m[1][1] + m[2][2], s;
    if (t > 0) {
      s = 2 * Math.sqrt(1 + t);
      return new double[] {(m[2][1] - m[1][2]) / s, (m[0][2] - m[2][0]) / s, (m[1][0] - m[0][1]) / s, s / 4};
    } else if (m[0][0] > m[1][1] && m[0][0] > m[2][2]) {
      s = 2 * Math.sqrt(1 + m[0][0] - m[1][1] - m[2][2]);
      return new double[] {s / 4, (m[0][1] + m[1][0]) / s, (m[0][2] + m[2][0]) / s, (m[2][1] - m[1][2]) / s};
    } else if (m[1][1] > m[2][2]) {
      s = 2 * Math.sqrt(1 + m[1][1] - m[0][0] - m[2][2]);
      return new double[] {(m[0][1] + m[1][0]) / s, s / 4, (m[1][2] + m[2][1]) / s, (m[0][2] - m[2][0]) / s};
    }
    s = 2 * Math.sqrt(1 + m[2][2] - m[0][0] - m[1][1]);
    return new double[] {(m[0][2] + m[2][0]) / s, (m[1][2] + m[2][1]) / s, s / 4, (m[1][0] - m[0][1]) / s};
  }

  // Quaternion taking direction a onto direction b by the shortest arc.
  private static double[] fromTo(double[] a, double[] b) {
    a = unit(a);
    b = unit(b);
    double w = 1 + dot(a, b);
    if (w < 1e-6) { // opposite: half a turn about any axis normal to a
      double[] n = Math.abs(a[0]) > Math.abs(a[2]) ? new double[] {-a[1], a[0], 0} : new double[] {0, -a[2], a[1]};
      return unit(new double[] {n[0], n[1], n[2], 0});
    }
    double[] c = cross(a, b);
    return unit(new double[] {c[0], c[1], c[2], w});
  }

  private static String str(float[] f, int dp) {
    StringBuilder b = new StringBuilder("(");
    for (int i = 0; i < f.length; i++) b.append(i > 0 ? ", " : "").append(String.format(Locale.ROOT, "%." + dp + "f", f[i]));
    return b.append(")").toString();
  }

  // ---- TBVector ----

  public static long new_TBVector__SWIG_0() { return put(0, 0, 0); }
  public static long new_TBVector__SWIG_1(float x, float y, float z) { return put(x, y, z); }
  public static long new_TBVector__SWIG_2(float xyz) { return put(xyz, xyz, xyz); }
  public static void delete_TBVector(long p) { HANDLES.remove(p); }
  public static void TBVector_x_set(long p, Vector self, float v) { floats(p)[0] = v; }
  public static float TBVector_x_get(long p, Vector self) { return floats(p)[0]; }
  public static void TBVector_y_set(long p, Vector self, float v) { floats(p)[1] = v; }
  public static float TBVector_y_get(long p, Vector self) { return floats(p)[1]; }
  public static void TBVector_z_set(long p, Vector self, float v) { floats(p)[2] = v; }
  public static float TBVector_z_get(long p, Vector self) { return floats(p)[2]; }
  public static void TBVector_set(long p, Vector self, float x, float y, float z) { set(floats(p), x, y, z); }
  public static long TBVector_zero() { return put(0, 0, 0); }
  public static long TBVector_forward() { return put(0, 0, 1); }
  public static long TBVector_up() { return put(0, 1, 0); }

  public static long TBVector_CrossProduct(long a, Vector va, long b, Vector vb) { return put(cross(doubles(a), doubles(b))); }
  public static float TBVector_DotProduct(long a, Vector va, long b, Vector vb) { return (float) dot(doubles(a), doubles(b)); }
  public static float TBVector_magnitude(long p, Vector self) { return (float) Math.sqrt(dot(doubles(p), doubles(p))); }
  public static float TBVector_magSquared(long p, Vector self) { return (float) dot(doubles(p), doubles(p)); }
  public static void TBVector_normalise(long p, Vector self) { set(floats(p), unit(doubles(p))); }

  public static float TBVector_Angle(long a, Vector va, long b, Vector vb) {
    double c = dot(unit(doubles(a)), unit(doubles(b)));
    return (float) Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, c))));
  }

  public static void TBVector_clampMagnitude(long p, Vector self, float max) {
    double m = Math.sqrt(dot(doubles(p), doubles(p)));
    if (m > max) set(floats(p), scale(doubles(p), max / m));
  }

  public static void TBVector_abs__SWIG_0(long p, Vector self) {
    float[] f = floats(p);
    for (int i = 0; i < 3; i++) f[i] = Math.abs(f[i]);
  }

  public static float TBVector_min_val(long p, Vector self) {
    float[] f = floats(p);
    return Math.min(f[0], Math.min(f[1], f[2]));
  }

  public static float TBVector_max_val(long p, Vector self) {
    float[] f = floats(p);
    return Math.max(f[0], Math.max(f[1], f[2]));
  }

  public static void TBVector_rotateByVectors(long p, Vector self, long a, Vector va, long b, Vector vb) {
    set(floats(p), rot(fromTo(doubles(a), doubles(b)), doubles(p)));
  }

  public static String TBVector_toString__SWIG_0(long p, Vector self, int dp) { return str(floats(p), dp); }
  public static String TBVector_toString__SWIG_1(long p, Vector self) { return str(floats(p), 3); }

  // Azimuth turns from forward towards right, elevation from the horizon towards up.
  public static long TBVector_getVectorFromAziEleDist(float azimuth, float elevation, float distance) {
    double a = Math.toRadians(azimuth), e = Math.toRadians(elevation);
    return put(scale(new double[] {Math.cos(e) * Math.sin(a), Math.sin(e), Math.cos(e) * Math.cos(a)}, distance));
  }

  public static long TBVector_getVectorFromAziEle(float azimuth, float elevation) {
    return TBVector_getVectorFromAziEleDist(azimuth, elevation, 1);
  }

  // The forward direction of the rotation given by (yaw, pitch, roll).
  public static long TBVector_getVectorFromEuler(long p, Vector self) {
    double[] e = doubles(p);
    return put(rot(euler(e[0], e[1], e[2]), new double[] {0, 0, 1}));
  }

  // ---- TBQuat ----

  public static long new_TBQuat__SWIG_0() { return put(0, 0, 0, 1); }
  public static long new_TBQuat__SWIG_1(float x, float y, float z, float w) { return put(x, y, z, w); }
  public static long new_TBQuat__SWIG_2(long p, Quat self) { return put(doubles(p)); }
  public static void delete_TBQuat(long p) { HANDLES.remove(p); }
  public static void TBQuat_x_set(long p, Quat self, float v) { floats(p)[0] = v; }
  public static float TBQuat_x_get(long p, Quat self) { return floats(p)[0]; }
  public static void TBQuat_y_set(long p, Quat self, float v) { floats(p)[1] = v; }
  public static float TBQuat_y_get(long p, Quat self) { return floats(p)[1]; }
  public static void TBQuat_z_set(long p, Quat self, float v) { floats(p)[2] = v; }
  public static float TBQuat_z_get(long p, Quat self) { return floats(p)[2]; }
  public static void TBQuat_w_set(long p, Quat self, float v) { floats(p)[3] = v; }
  public static float TBQuat_w_get(long p, Quat self) { return floats(p)[3]; }
  public static String TBQuat_toString__SWIG_0(long p, Quat self, int dp) { return str(floats(p), dp); }
  public static String TBQuat_toString__SWIG_1(long p, Quat self) { return str(floats(p), 3); }
  public static long TBQuat_identity() { return put(0, 0, 0, 1); }
  public static long TBQuat_invert(long p, Quat self) { return put(inv(doubles(p))); }
  public static void TBQuat_normalise(long p, Quat self) { set(floats(p), unit(doubles(p))); }
  public static long TBQuat_convertFromOpenGLQuaternion(float x, float y, float z, float w) { return put(-x, -y, z, w); }
  public static long TBQuat_getQuatFromEulerAngles(float yaw, float pitch, float roll) { return put(euler(yaw, pitch, roll)); }

  public static long TBQuat_getEulerAnglesFromQuat(long p, Quat self) {
    double[] q = unit(doubles(p));
    double x = q[0], y = q[1], z = q[2], w = q[3];
    double yaw = Math.atan2(2 * (x * z + w * y), 1 - 2 * (x * x + y * y));
    double pitch = Math.asin(Math.max(-1, Math.min(1, -2 * (y * z - w * x))));
    double roll = Math.atan2(2 * (x * y + w * z), 1 - 2 * (x * x + z * z));
    return put(Math.toDegrees(yaw), Math.toDegrees(pitch), Math.toDegrees(roll));
  }

  public static long TBQuat_quatProductUnNormalised(long a, Quat qa, long b, Quat qb) { return put(mul(doubles(a), doubles(b))); }
  public static long TBQuat_rotateVectorByQuat(long q, Quat r, long v, Vector vec) { return put(rot(doubles(q), doubles(v))); }
  public static long TBQuat_antiRotateVectorByQuat(long q, Quat r, long v, Vector vec) { return put(rot(inv(doubles(q)), doubles(v))); }
  public static long TBQuat_getFromToQuatRotation(long a, Vector va, long b, Vector vb) { return put(fromTo(doubles(a), doubles(b))); }
  public static long TBQuat_getForwardFromQuat(long q, Quat r) { return put(rot(doubles(q), new double[] {0, 0, 1})); }
  public static long TBQuat_getUpFromQuat(long q, Quat r) { return put(rot(doubles(q), new double[] {0, 1, 0})); }
  public static long TBQuat_getRightFromQuat(long q, Quat r) { return put(rot(doubles(q), new double[] {1, 0, 0})); }

  // Columns right, up, forward; up is made normal to forward.
  public static long TBQuat_getQuatFromForwardAndUpVectors(long f, Vector vf, long u, Vector vu) {
    double[] fw = unit(doubles(f)), r = unit(cross(doubles(u), fw)), up = cross(fw, r);
    return put(fromMatrix(new double[][] {{r[0], up[0], fw[0]}, {r[1], up[1], fw[1]}, {r[2], up[2], fw[2]}}));
  }

  public static long TBQuat_getQuatFromMatrix(float m00, float m10, float m20, float m01, float m11, float m21, float m02, float m12, float m22) {
    return put(fromMatrix(new double[][] {{m00, m01, m02}, {m10, m11, m12}, {m20, m21, m22}}));
  }

  // Uniform over rotations (Shoemake).
  public static long TBQuat_generateRandomQuat() {
    double u = Math.random(), a = 2 * Math.PI * Math.random(), b = 2 * Math.PI * Math.random();
    double s = Math.sqrt(1 - u), t = Math.sqrt(u);
    return put(s * Math.sin(a), s * Math.cos(a), t * Math.sin(b), t * Math.cos(b));
  }

  // ---- ThreadSettings ----

  public static long new_ThreadSettings() { return put(new boolean[1]); }
  public static void delete_ThreadSettings(long p) { HANDLES.remove(p); }
  public static void ThreadSettings_useDecoderThread_set(long p, ThreadSettings self, boolean v) { ((boolean[]) HANDLES.get(p))[0] = v; }
  public static boolean ThreadSettings_useDecoderThread_get(long p, ThreadSettings self) { return ((boolean[]) HANDLES.get(p))[0]; }

  // ---- ChannelMaps ----

  public static int ChannelMaps_getNumChannelsForMap(int map) {
    // Only stereo, TBE_8_2 and AMBIX_4 are handled in this stub, unlike the Audio360 SDK, which
    // supports many more channel maps, such as other TBE and ambiX orders.
    return switch (ChannelMap.swigToEnum(map)) {
      case STEREO -> 2;
      case TBE_8_2 -> 10; // 8 spatial + 2 head-locked
      case AMBIX_4 -> 4; // first-order ambiX
    };
  }

  // ---- Renderer and its transport ----

  /*
   * The queue is a count of interleaved samples, QUEUE_FRAMES per channel of the map asked about.
   * While PLAYING it drains RATE frames a second of System.nanoTime, worked out lazily on each
   * call. Scheduled changes take effect timeInSeconds after the call; fades are not modelled, so
   * WithFade changes take effect at once. An immediate change drops a pending scheduled one.
   */
  private static final int QUEUE_FRAMES = 9600;
  /**
   * The Audio360 engine dequeues as its audio output consumes samples; this stub drains by the
   * wall clock alone at a fixed 48000 frames a second, so the queue empties even when no audio
   * device is playing.
   */
  private static final long RATE = 48000, NS = 1_000_000_000L;

  private static final class Renderer {
    PlayState state = PlayState.STOPPED, next;
    long due, last = System.nanoTime(), queued, dequeued;
    int channels = 1;
    boolean eos;
    float volume = 1;
  }

  private static void drain(Renderer r, long t) {
    long avail = r.state == PlayState.PLAYING ? (t - r.last) * RATE / NS : 0;
    long n = Math.min(avail, r.queued / r.channels);
    r.queued -= n * r.channels;
    r.dequeued += n;
    r.last = r.state != PlayState.PLAYING || n < avail ? t : r.last + n * NS / RATE;
  }

  // The live renderer behind a handle, brought up to now; null for an unknown handle.
  private static Renderer liveRenderer(long p) {
    if (!(HANDLES.get(p) instanceof Renderer r)) return null;
    long now = System.nanoTime();
    if (r.next != null && now - r.due >= 0) {
      drain(r, r.due);
      r.state = r.next;
      r.next = null;
    }
    drain(r, now);
    return r;
  }

  private static int act(long p, Consumer<Renderer> f) {
    Renderer r = liveRenderer(p);
    if (r == null) return EngineError.INVALID_HANDLE.swigValue();
    f.accept(r);
    return EngineError.OK.swigValue();
  }

  private static int changeState(long p, PlayState s, float seconds) {
    return act(p, r -> {
      r.next = seconds > 0 ? s : null;
      r.due = System.nanoTime() + (long) (seconds * NS);
      if (seconds <= 0) r.state = s;
    });
  }

  public static int TransportControl_play(long p, TransportControl self) { return changeState(p, PlayState.PLAYING, 0); }
  public static int TransportControl_playScheduled(long p, TransportControl self, float t) { return changeState(p, PlayState.PLAYING, t); }
  public static int TransportControl_playWithFade(long p, TransportControl self, float fade) { return changeState(p, PlayState.PLAYING, 0); }
  public static int TransportControl_pause(long p, TransportControl self) { return changeState(p, PlayState.PAUSED, 0); }
  public static int TransportControl_pauseScheduled(long p, TransportControl self, float t) { return changeState(p, PlayState.PAUSED, t); }
  public static int TransportControl_pauseWithFade(long p, TransportControl self, float fade) { return changeState(p, PlayState.PAUSED, 0); }
  public static int TransportControl_stop(long p, TransportControl self) { return changeState(p, PlayState.STOPPED, 0); }
  public static int TransportControl_stopScheduled(long p, TransportControl self, float t) { return changeState(p, PlayState.STOPPED, t); }
  public static int TransportControl_stopWithFade(long p, TransportControl self, float fade) { return changeState(p, PlayState.STOPPED, 0); }

  public static int TransportControl_getPlayState(long p, TransportControl self) {
    Renderer r = liveRenderer(p);
    return (r == null ? PlayState.INVALID : r.state).swigValue();
  }

  public static long new_AudioRenderer() { return put(new Renderer()); }
  public static void delete_AudioRenderer(long p) { HANDLES.remove(p); }

  public static int AudioRenderer_getQueueSize(long p, AudioRenderer self, int map) {
    return QUEUE_FRAMES * ChannelMaps_getNumChannelsForMap(map);
  }

  public static int AudioRenderer_getFreeSpaceInQueue(long p, AudioRenderer self, int map) {
    return AudioRenderer_getQueueSize(p, self, map) - (int) liveRenderer(p).queued;
  }

  public static int AudioRenderer_enqueueDataInt16(long p, AudioRenderer self, ByteBuffer data, int numSamples, int map) {
    Renderer r = liveRenderer(p);
    if (r == null) return EngineError.INVALID_HANDLE.swigValue();
    if (numSamples > AudioRenderer_getFreeSpaceInQueue(p, self, map)) return EngineError.QUEUE_FULL.swigValue();
    // The bytes in data are never read in this stub, only counted, unlike the Audio360 engine,
    // which copies the samples into its queue and renders them as sound.
    r.queued += numSamples;
    r.channels = ChannelMaps_getNumChannelsForMap(map);
    return EngineError.OK.swigValue();
  }

  // Also clears the end-of-stream flag: a flushed queue starts a new stream.
  public static int AudioRenderer_flushQueue(long p, AudioRenderer self) {
    return act(p, r -> {
      r.queued = r.dequeued = 0;
      r.eos = false;
    });
  }

  public static int AudioRenderer_setEndOfStream(long p, AudioRenderer self, boolean eos) { return act(p, r -> r.eos = eos); }
  public static boolean AudioRenderer_getEndOfStreamStatus(long p, AudioRenderer self) { return liveRenderer(p).eos; }

  // Kept only: no sound is made, so nothing reads it.
  public static int AudioRenderer_setVolume(long p, AudioRenderer self, float volume, float fade) { return act(p, r -> r.volume = volume); }

  public static BigInteger AudioRenderer_getNumSamplesDequeuedPerChannel(long p, AudioRenderer self) {
    return BigInteger.valueOf(liveRenderer(p).dequeued);
  }
}
