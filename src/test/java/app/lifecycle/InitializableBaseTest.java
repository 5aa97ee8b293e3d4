/*
 * Tests the InitializableBase lifecycle through a probe subclass. It covers registration with the
 * owner during the superclass constructor, one successful initialize per component as counted by
 * the owner, and a retry after onInitialize throws. Probe records the owner's component count at
 * the start of its own constructor body. It also asserts from inside onInitialize that
 * checkInitialized still throws.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class InitializableBaseTest {

  /** A component that records what its owner had seen when its own constructor body ran. */
  static final class Probe extends InitializableBase {
    final int registeredBeforeBody;
    /**
     * A test sets this so the next onInitialize throws once. The flag clears itself before
     * throwing, so the following call succeeds.
     */
    boolean failNext;

    Probe(final ComponentOwner owner) {
      super(new ComponentConfig(owner));
      registeredBeforeBody = owner.getComponents().size();
    }

    @Override
    protected boolean onInitialize() {
      if (failNext) {
        failNext = false;
        throw new IllegalStateException("setup failed");
      }
      // This runs mid-initialize, so it shows the component is not marked initialized until
      // onInitialize has returned.
      checkInitializedFails();
      return true;
    }

    void checkInitializedFails() {
      try {
        checkInitialized();
        fail("checkInitialized passed before initialize ended");
      } catch (IllegalStateException expected) {
      }
    }
  }

  @Test
  public void registersAtConstructionAndInitializesOnce() {
    ComponentOwner owner = new ComponentOwner();
    Probe probe = new Probe(owner);
    // A count of 1 means super(...) had already registered the probe before this constructor's
    // body read the list.
    assertEquals(1, probe.registeredBeforeBody);
    assertSame(probe, owner.getComponents().get(0));

    probe.checkInitializedFails();
    probe.initialize();
    assertTrue(probe.isInitialized());
    probe.checkInitialized();
    assertEquals(1, owner.getInitializedCount());

    try {
      probe.initialize();
      fail("second initialize passed");
    } catch (IllegalStateException expected) {
      assertEquals("Can't initialize twice", expected.getMessage());
    }
    // The rejected second call leaves the owner's count at 1.
    assertEquals(1, owner.getInitializedCount());
  }

  @Test
  public void throwingOnInitializeLeavesItUninitializedForARetry() {
    ComponentOwner owner = new ComponentOwner();
    Probe probe = new Probe(owner);
    probe.failNext = true;
    try {
      probe.initialize();
      fail("onInitialize's failure was swallowed");
    } catch (IllegalStateException expected) {
      assertEquals("setup failed", expected.getMessage());
    }
    // The exception reaches the caller unchanged and nothing is counted, so a later call can still
    // initialize the probe.
    assertFalse(probe.isInitialized());
    assertEquals(0, owner.getInitializedCount());

    probe.initialize();
    assertTrue(probe.isInitialized());
    assertEquals(1, owner.getInitializedCount());
  }
}
