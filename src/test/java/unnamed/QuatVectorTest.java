/*
 * Checks Quat conversions between Euler angles, matrices and forward vectors, together with Vector
 * products, clamping and normalising, to a tolerance of 1e-4.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class QuatVectorTest {
  private static void near(Vector v, float x, float y, float z) {
    assertEquals(x, v.getX(), 1e-4);
    assertEquals(y, v.getY(), 1e-4);
    assertEquals(z, v.getZ(), 1e-4);
  }

  @Test
  public void rotatesAndMeasures() {
    near(Quat.rotateVectorByQuat(Quat.getQuatFromEulerAngles(90, 0, 0), Vector.forward()), 1, 0, 0);
    Quat q = Quat.getQuatFromEulerAngles(30, -20, 10);
    near(Quat.getEulerAnglesFromQuat(q), 30, -20, 10);
    // A quaternion times its inverse must be the identity: zero vector part and w of 1.
    Quat id = Quat.quatProductUnNormalised(q, q.invert());
    near(new Vector(id.getX(), id.getY(), id.getZ()), 0, 0, 0);
    assertEquals(1, id.getW(), 1e-6);
    // Columns (0,0,-1), (0,1,0), (1,0,0): a quarter turn about up.
    near(Quat.getForwardFromQuat(Quat.getQuatFromMatrix(0, 0, -1, 0, 1, 0, 1, 0, 0)), 1, 0, 0);

    near(Vector.CrossProduct(Vector.up(), Vector.forward()), 1, 0, 0);
    // 1·4 + 2·5 + 3·6 = 32, exact, so zero tolerance.
    assertEquals(32, Vector.DotProduct(new Vector(1, 2, 3), new Vector(4, 5, 6)), 0);
    Vector v = new Vector(3, 0, 4);
    // Changes v in place: length 5 is scaled to 2.5, so (3,0,4) becomes (1.5,0,2).
    Vector.clampMagnitude(v, 2.5f);
    near(v, 1.5f, 0, 2);
    // Also in place: (1.5,0,2), of length 2.5, becomes the unit vector (0.6,0,0.8).
    Vector.normalise(v);
    near(v, 0.6f, 0, 0.8f);
  }
}
