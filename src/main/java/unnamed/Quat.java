/*
 * Wraps a native quaternion reached through Audio360JNI. swigCPtr holds the native handle, and
 * every accessor and operation passes it, with the Java object, to a native function. Objects
 * built by the public constructors and the static factories own their native object and free it in
 * delete, which finalize also calls. delete then zeroes the handle, so a second call does nothing.
 * The static methods convert between quaternions, Euler angles, matrices and direction vectors,
 * each returning a new owning Quat or Vector.
 */
package unnamed;

import com.twobigears.audio360.Audio360JNI;

/** 
 * Quaternion. Can be used to represent a rotation.
 */

public class Quat {
  /**
   * cMemoryOwn decides whether delete frees the native object; false wraps a handle that something
   * else frees.
   */
  protected Quat(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Quat obj) {
    // A null object maps to handle 0 for the native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Synchronized, with ownership cleared before the native free, so a finalizer and an explicit
   * call free the object at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_TBQuat(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(float value) {
    Audio360JNI.TBQuat_x_set(swigCPtr, this, value);
  }

  public float getX() {
    return Audio360JNI.TBQuat_x_get(swigCPtr, this);
  }

  public void setY(float value) {
    Audio360JNI.TBQuat_y_set(swigCPtr, this, value);
  }

  public float getY() {
    return Audio360JNI.TBQuat_y_get(swigCPtr, this);
  }

  public void setZ(float value) {
    Audio360JNI.TBQuat_z_set(swigCPtr, this, value);
  }

  public float getZ() {
    return Audio360JNI.TBQuat_z_get(swigCPtr, this);
  }

  public void setW(float value) {
    Audio360JNI.TBQuat_w_set(swigCPtr, this, value);
  }

  public float getW() {
    return Audio360JNI.TBQuat_w_get(swigCPtr, this);
  }

  public Quat() {
    this(Audio360JNI.new_TBQuat__SWIG_0(), true);
  }

  public Quat(float x, float y, float z, float w) {
    this(Audio360JNI.new_TBQuat__SWIG_1(x, y, z, w), true);
  }

  public Quat(Quat copyQuat) {
    // Builds a new native quaternion from copyQuat's handle; the result owns it independently of
    // copyQuat.
    this(Audio360JNI.new_TBQuat__SWIG_2(Quat.getCPtr(copyQuat), copyQuat), true);
  }

  public String toString(int dp) {
    return Audio360JNI.TBQuat_toString__SWIG_0(swigCPtr, this, dp);
  }

  @Override
  public String toString() {
    return Audio360JNI.TBQuat_toString__SWIG_1(swigCPtr, this);
  }

  public Quat invert() {
    // Wraps the native result in a new owning Quat.
    return new Quat(Audio360JNI.TBQuat_invert(swigCPtr, this), true);
  }

  public static Quat convertFromOpenGLQuaternion(float x, float y, float z, float w) {
    return new Quat(Audio360JNI.TBQuat_convertFromOpenGLQuaternion(x, y, z, w), true);
  }

  public static Quat getQuatFromEulerAngles(float yaw, float pitch, float roll) {
    return new Quat(Audio360JNI.TBQuat_getQuatFromEulerAngles(yaw, pitch, roll), true);
  }

  public static Vector getEulerAnglesFromQuat(Quat rotation) {
    return new Vector(Audio360JNI.TBQuat_getEulerAnglesFromQuat(Quat.getCPtr(rotation), rotation), true);
  }

  /**
   * Returns a new owning Quat; normalise() can be called on it afterwards.
   */
  public static Quat quatProductUnNormalised(Quat a, Quat b) {
    return new Quat(Audio360JNI.TBQuat_quatProductUnNormalised(Quat.getCPtr(a), a, Quat.getCPtr(b), b), true);
  }

  public static Vector rotateVectorByQuat(Quat rotation, Vector vectorIn) {
    return new Vector(Audio360JNI.TBQuat_rotateVectorByQuat(Quat.getCPtr(rotation), rotation, Vector.getCPtr(vectorIn), vectorIn), true);
  }

  public static Vector antiRotateVectorByQuat(Quat rotation, Vector vectorIn) {
    return new Vector(Audio360JNI.TBQuat_antiRotateVectorByQuat(Quat.getCPtr(rotation), rotation, Vector.getCPtr(vectorIn), vectorIn), true);
  }

  public static Quat getFromToQuatRotation(Vector vfrom, Vector vto) {
    return new Quat(Audio360JNI.TBQuat_getFromToQuatRotation(Vector.getCPtr(vfrom), vfrom, Vector.getCPtr(vto), vto), true);
  }

  public static Vector getForwardFromQuat(Quat inQuat) {
    return new Vector(Audio360JNI.TBQuat_getForwardFromQuat(Quat.getCPtr(inQuat), inQuat), true);
  }

  public static Vector getUpFromQuat(Quat inQuat) {
    return new Vector(Audio360JNI.TBQuat_getUpFromQuat(Quat.getCPtr(inQuat), inQuat), true);
  }

  public static Vector getRightFromQuat(Quat inQuat) {
    return new Vector(Audio360JNI.TBQuat_getRightFromQuat(Quat.getCPtr(inQuat), inQuat), true);
  }

  public static Quat getQuatFromForwardAndUpVectors(Vector forward, Vector up) {
    return new Quat(Audio360JNI.TBQuat_getQuatFromForwardAndUpVectors(Vector.getCPtr(forward), forward, Vector.getCPtr(up), up), true);
  }

  public static Quat getQuatFromMatrix(float m00, float m10, float m20, float m01, float m11, float m21, float m02, float m12, float m22) {
    return new Quat(Audio360JNI.TBQuat_getQuatFromMatrix(m00, m10, m20, m01, m11, m21, m02, m12, m22), true);
  }

  public static Quat identity() {
    return new Quat(Audio360JNI.TBQuat_identity(), true);
  }

  /**
   * Acts on this quaternion's native object; nothing new is returned.
   */
  public void normalise() {
    Audio360JNI.TBQuat_normalise(swigCPtr, this);
  }

  public static Quat generateRandomQuat() {
    return new Quat(Audio360JNI.TBQuat_generateRandomQuat(), true);
  }

  /**
   * Transient, so the handle and ownership flag are excluded from Java serialization; swigCPtr is
   * 0 once deleted.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
}
