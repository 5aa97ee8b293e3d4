package app.lifecycle;

/**
 * Base of every component: keeps the owner taken from its config.
 */
abstract class ComponentBase {

  ComponentBase(final ComponentConfig config) {
    owner = config.getOwner();
  }

  protected final ComponentOwner owner;

} // class
