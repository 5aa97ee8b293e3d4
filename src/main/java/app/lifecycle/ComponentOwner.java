package app.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner of components: records each one that registers and counts those initialized.
 */
class ComponentOwner {

  void registerComponent(final ComponentBase component) {
    components.add(component);
  }

  void markComponentInitialized() {
    initializedCount++;
  }

  /**
   * Returns the registered components, in registration order.
   */
  List<ComponentBase> getComponents() { return components; }

  /**
   * Returns how many components have been initialized.
   */
  int getInitializedCount() { return initializedCount; }

  private final List<ComponentBase> components = new ArrayList<>();
  private int initializedCount;

} // class
