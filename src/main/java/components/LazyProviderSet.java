package components;

import java.util.HashSet;
import java.util.Set;
import providers.Provider;

/**
 * A set whose providers are resolved on first {@link #get}; until then they wait in
 * pendingProviders. Java, so that values reads as a platform type where it is tested for null.
 */
public class LazyProviderSet {
    public final Set<Provider> pendingProviders = new HashSet<>();
    public volatile Set<Object> values;

    public synchronized Set<Object> get() {
        if (values == null) {
            Set<Object> resolved = new HashSet<>();
            for (Provider p : pendingProviders) resolved.add(p.get());
            pendingProviders.clear();
            values = resolved;
        }
        return values;
    }
}
