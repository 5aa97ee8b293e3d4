package app.lifecycle;

/**
 * Settings handed to a component's constructor; for now only the owner it belongs to.
 */
final class ComponentConfig {

  ComponentConfig(final ComponentOwner owner) {
    this.owner = owner;
  }

  ComponentOwner getOwner() { return owner; }

  private final ComponentOwner owner;

} // class
