/*
 * Wraps a native three-component vector reached through Audio360JNI, with the handle in swigCPtr.
 * The public constructors and every static method returning a Vector create objects that own their
 * native vector, which delete or finalize frees once. The static helpers that return void
 * (clampMagnitude, normalise and rotateByVectors) and the instance methods set and abs act on
 * native vectors in place. DotProduct, Angle, magnitude and magSquared return plain floats.
 */
package unnamed;

import com.twobigears.audio360.Audio360JNI;

public class Vector {
  /**
   * With cMemoryOwn false, the object wraps a handle that delete will not free.
   */
  protected Vector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Vector obj) {
    // Null maps to handle 0, so the static helpers pass 0 for a null argument.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Synchronized, with ownership cleared first, so finalize and an explicit call free the native
   * vector at most once; afterwards the handle is 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_TBVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(float value) {
    Audio360JNI.TBVector_x_set(swigCPtr, this, value);
  }

  public float getX() {
    return Audio360JNI.TBVector_x_get(swigCPtr, this);
  }

  public void setY(float value) {
    Audio360JNI.TBVector_y_set(swigCPtr, this, value);
  }

  public float getY() {
    return Audio360JNI.TBVector_y_get(swigCPtr, this);
  }

  public void setZ(float value) {
    Audio360JNI.TBVector_z_set(swigCPtr, this, value);
  }

  public float getZ() {
    return Audio360JNI.TBVector_z_get(swigCPtr, this);
  }

  public Vector() {
    this(Audio360JNI.new_TBVector__SWIG_0(), true);
  }

  public Vector(float x, float y, float z) {
    this(Audio360JNI.new_TBVector__SWIG_1(x, y, z), true);
  }

  public Vector(float xyz) {
    this(Audio360JNI.new_TBVector__SWIG_2(xyz), true);
  }

  /**
   * Returns a new owning Vector; lhs and rhs are only read through their handles.
   */
  public static Vector CrossProduct(Vector lhs, Vector rhs) {
    return new Vector(Audio360JNI.TBVector_CrossProduct(Vector.getCPtr(lhs), lhs, Vector.getCPtr(rhs), rhs), true);
  }

  public static Vector zero() {
    return new Vector(Audio360JNI.TBVector_zero(), true);
  }

  public static Vector forward() {
    return new Vector(Audio360JNI.TBVector_forward(), true);
  }

  public static Vector up() {
    return new Vector(Audio360JNI.TBVector_up(), true);
  }

  public static float DotProduct(Vector lhs, Vector rhs) {
    return Audio360JNI.TBVector_DotProduct(Vector.getCPtr(lhs), lhs, Vector.getCPtr(rhs), rhs);
  }

  public static float Angle(Vector from, Vector to) {
    return Audio360JNI.TBVector_Angle(Vector.getCPtr(from), from, Vector.getCPtr(to), to);
  }

  public static float magnitude(Vector lhs) {
    return Audio360JNI.TBVector_magnitude(Vector.getCPtr(lhs), lhs);
  }

  /**
   * Works on vec itself; nothing is returned.
   */
  public static void clampMagnitude(Vector vec, float maxMagnitude) {
    Audio360JNI.TBVector_clampMagnitude(Vector.getCPtr(vec), vec, maxMagnitude);
  }

  public static float magSquared(Vector lhs) {
    return Audio360JNI.TBVector_magSquared(Vector.getCPtr(lhs), lhs);
  }

  /**
   * A static form taking the vector, unlike Quat, where normalise is an instance method.
   */
  public static void normalise(Vector lhs) {
    Audio360JNI.TBVector_normalise(Vector.getCPtr(lhs), lhs);
  }

  public void set(float newX, float newY, float newZ) {
    Audio360JNI.TBVector_set(swigCPtr, this, newX, newY, newZ);
  }

  /**
   * Changes this vector in place.
   */
  public void abs() {
    Audio360JNI.TBVector_abs__SWIG_0(swigCPtr, this);
  }

  public static void rotateByVectors(Vector toRotate, Vector from, Vector to) {
    Audio360JNI.TBVector_rotateByVectors(Vector.getCPtr(toRotate), toRotate, Vector.getCPtr(from), from, Vector.getCPtr(to), to);
  }

  public float min_val() {
    return Audio360JNI.TBVector_min_val(swigCPtr, this);
  }

  public float max_val() {
    return Audio360JNI.TBVector_max_val(swigCPtr, this);
  }

  public String toString(int dp) {
    return Audio360JNI.TBVector_toString__SWIG_0(swigCPtr, this, dp);
  }

  @Override
  public String toString() {
    return Audio360JNI.TBVector_toString__SWIG_1(swigCPtr, this);
  }

  /**
   * Each of these returns a new owning Vector wrapping the native result.
   */
  public static Vector getVectorFromAziEle(float azimuth, float elevation) {
    return new Vector(Audio360JNI.TBVector_getVectorFromAziEle(azimuth, elevation), true);
  }

  public static Vector getVectorFromAziEleDist(float azimuth, float elevation, float distance) {
    return new Vector(Audio360JNI.TBVector_getVectorFromAziEleDist(azimuth, elevation, distance), true);
  }

  public static Vector getVectorFromEuler(Vector vec) {
    return new Vector(Audio360JNI.TBVector_getVectorFromEuler(Vector.getCPtr(vec), vec), true);
  }

  /**
   * Transient, so the handle and ownership flag are excluded from Java serialization; swigCPtr is
   * 0 after delete.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
}
