/*
 * One process-wide instance maps each tag to an insertion-ordered set of Function observers.
 * Callers register under a tag, and notify(tag, args) then runs every function in that set in
 * registration order, passing each the same args. Observers can be removed by tag, by function
 * across all tags, or by both. Everything is kept in one map, which every caller of newInstance
 * shares.
 */
package midavo.car.communication;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * App-wide registry of observers by tag: notify(tag, args) calls every Function registered under tag.
 */
public class ObservableManager implements ObservableInterface<Function, Object, Object> {
    /**
     * Created lazily by newInstance, which is synchronized so two threads never build two
     * instances.
     */
    private static ObservableManager instance;
    private final Map<String, Set<Function>> observers = new HashMap<>();

    public static synchronized ObservableManager newInstance() {
        if (instance == null) {
            instance = new ObservableManager();
        }
        return instance;
    }

    @Override
    public void registerObserver(String tag, Function staticOb) {
        Set<Function> set = observers.get(tag);
        if (set == null) {
            // A LinkedHashSet keeps calls in registration order and ignores a second registration
            // of the same function under a tag.
            set = new LinkedHashSet<>();
            observers.put(tag, set);
        }
        set.add(staticOb);
    }

    @Override
    public void removeObserver(String tag) {
        observers.remove(tag);
    }

    @Override
    public void clear() {
        observers.clear();
    }

    @Override
    public void removeObserver(Function staticOb) {
        // A tag's set stays in the map even after it becomes empty; notify then loops over nothing
        // and returns null.
        for (Set<Function> set : observers.values()) {
            set.remove(staticOb);
        }
    }

    @Override
    public void removeObserver(String tag, Function staticOb) {
        Set<Function> set = observers.get(tag);
        if (set != null) {
            set.remove(staticOb);
        }
    }

    /** Returns the result of the last observer called, or null when none is registered. */
    @Override
    @SuppressWarnings("unchecked")
    public Object notify(String tag, Object... args) {
        Object result = null;
        Set<Function> set = observers.get(tag);
        if (set != null) {
            for (Function function : set) {
                result = function.function(args);
            }
        }
        return result;
    }

    @Override
    public Set<Function> getObserver(String tag) {
        // Returns the live set, not a copy, so changes made through it affect later notify calls;
        // returns null for an unknown tag.
        return observers.get(tag);
    }
}
