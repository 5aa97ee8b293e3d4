package app.lifecycle;

abstract class InitializableBase extends ComponentBase {

  InitializableBase(final ComponentConfig config) {
    super(config);
    // Registers during construction, so the owner sees this component before any subclass
    // constructor body has run.
    owner.registerComponent(this);
  }

  /**
   * Returns true if initialized.
   */
  final boolean isInitialized() { return initialized; }

  protected final void checkInitialized() {
    if (!isInitialized()) throw new IllegalStateException("Not initialized");
  }

  protected abstract boolean onInitialize();

  public final void initialize() {
    if (initialized) throw new IllegalStateException("Can't initialize twice");
    // A false return is a failure: like a throw, it leaves the component uninitialized for a retry.
    if (!onInitialize()) return;
    owner.markComponentInitialized();
    // Set last, so checkInitialized fails inside onInitialize and a throwing onInitialize allows a
    // retry.
    initialized = true;
  }

  private boolean initialized;

} // class
