package app.firebase.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.tracing.ComponentMonitor;

/**
 * Each create() call forwards the fixed name and component, together with the container given to
 * that call, to ComponentMonitor.b.
 */
public final class ComponentMonitorFactory implements ComponentFactory {
    public final Component component;
    public final String name;

    public ComponentMonitorFactory(String str, Component component) {
        this.name = str;
        this.component = component;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return ComponentMonitor.b(this.name, this.component, componentContainer);
    }
}
